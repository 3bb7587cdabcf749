/*
 * Three composables draw page headings using the shared ArticleTheme colours: TitleBar stacks a
 * bold heading over a grey subtitle, SecondTitleBar shows a caller-supplied title in a
 * fixed-height row, and PageTitle shows one tinted icon. Each applies the caller's modifier before
 * its own width and spacing.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cn.egg404.template.R
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.largeTitleSp

/**
 * 顶部标题区（"写锤子检讨书 / 一键生成各类文档模板"）
 */
@Composable
fun TitleBar(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so anything it sets is followed by full width and 16dp
    // vertical padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
    ) {

        Text(
            text = "写锤子检讨书",
            color = ArticleTheme.colors.textPrimary,
            fontSize = largeTitleSp,
            fontWeight = FontWeight.Bold
        )

        Text(
            text = "一键生成各类文档模板",
            modifier = Modifier.padding(top = 6.dp),
            color = ArticleTheme.colors.tGray
        )
    }
}


/**
 * The title argument is shown vertically centred in a 77dp-tall row, at largeTitleSp but without
 * bold weight.
 */
@Composable
fun SecondTitleBar(modifier: Modifier = Modifier, title: String) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(77.dp),
        verticalAlignment = Alignment.CenterVertically

    ) {
        Text(
            text = title,
            color = ArticleTheme.colors.textPrimary,
            fontSize = largeTitleSp,

            )
    }
}

@Composable
fun PageTitle(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically

    ) {
        // With a null content description the icon has no accessibility label; the tint recolours
        // the image with the primary text colour.
        Icon(painter = painterResource(R.mipmap.left_right), null, modifier = Modifier.size(30.dp), tint = ArticleTheme.colors.textPrimary)

    }
}
