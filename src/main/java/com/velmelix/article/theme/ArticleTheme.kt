package com.velmelix.article.theme

import androidx.compose.runtime.Composable

object ArticleTheme {
    enum class Theme {
        Dark, Light
    }

    // Only readable from a composable; the colors provided nearest up the tree.
    val colors: AppColors
        @Composable
        get() = LocalAppColors.current
}
