package com.velmelix.article.data.bean

import com.velmelix.article.theme.ArticleTheme

/**
 * 主题
 */
data class HomeThemeBean(
    var theme: ArticleTheme.Theme
)
