/*
 * Holds the search page's template-name label as a reusable composable showing fixed text.
 */
package com.velmelix.article.ui.page.search

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object SearchLabels {
    //region: Internal
    internal val templateNameLabel: @Composable () -> Unit = {
        Text(text = "模板名字")
    }
    //endregion
}
