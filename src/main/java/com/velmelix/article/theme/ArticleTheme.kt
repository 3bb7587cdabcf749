package com.velmelix.article.theme

import androidx.compose.runtime.Composable

object ArticleTheme {
    enum class Theme {
        Dark, Light
    }

    @Composable
    fun getColors(): AppColors {
        // Only callable from a composable; returns the colors provided nearest up the tree.
        return localAppColors.current
    }
}
