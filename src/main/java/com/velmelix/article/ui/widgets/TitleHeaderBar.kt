/*
 * Renders a single-line header: a full-width row holding only the title text, drawn in the theme's
 * primary text color at 18sp, bold only when `bold` is true.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmelix.article.theme.ArticleTheme

/**
 * The caller's modifier is applied first, so the fixed width, height and padding below are added
 * after it.
 */
@Composable
fun TitleHeaderBar(
    title: String,
    isCircle: Boolean = false,
    bold: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // A 50dp height with 12dp vertical padding leaves 26dp for the text, which is centered
    // vertically and placed at the start.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 标题
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 6.dp),
            color = ArticleTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = if (bold) FontWeight.Bold else null
        )

    }
}
