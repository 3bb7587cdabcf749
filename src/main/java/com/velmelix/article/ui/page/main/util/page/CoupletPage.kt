package com.velmelix.article.ui.page.main.util.page

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.velmelix.article.theme.ArticleTheme

/**
 * 描述：春联
 */
@Composable
fun CoupletPage(
    navC: NavHostController
) {
    Button(
        onClick = {
        },
        modifier = Modifier.padding(16.dp)
    ) {
        // The label colour comes from ArticleTheme rather than the Button's default content
        // colour.
        Text(
            text = "生成",
            color = ArticleTheme.colors.white
        )
    }
}
