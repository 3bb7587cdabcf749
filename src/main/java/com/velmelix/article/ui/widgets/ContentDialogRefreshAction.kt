/*
 * Refresh handler: calls reView for fresh text and writes the result into the content state.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState

internal class ContentDialogRefreshAction(
    private val reView: () -> String,
    private val content: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setContentDialogContent(content, reView())
    }
}
