/*
 * Supplies a tap-to-refresh text label in the theme primary color for a Row-based slot.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.velmelix.article.theme.ArticleTheme

object RefreshListSlots {
    /**
     * The text reads roughly "tap me to refresh". The RowScope receiver restricts it to Row
     * content.
     */
    internal val refreshLabel: @Composable (RowScope.() -> Unit) = {
        Text(text = "点我刷新", color = ArticleTheme.colors.primary)
    }
}
