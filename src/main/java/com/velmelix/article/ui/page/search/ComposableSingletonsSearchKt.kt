package com.velmelix.article.ui.page.search

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Holds one fixed composable that shows a static label text.
 */
internal object SearchSingletons {
    //region: Internal
    internal val `lambda-1`: @Composable () -> Unit = {
        Text(text = "模板名字")
    }
    //endregion
}
