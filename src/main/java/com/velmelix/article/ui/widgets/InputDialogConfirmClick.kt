/*
 * Dismisses the input dialog first, then passes the current content text to the confirm callback.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState

class InputDialogConfirmClick(private val onDismissRequest: () -> Unit, private val btnClick :(String) -> Unit, private val content : MutableState<String>) : () -> Unit {
    override fun invoke() {
        onDismissRequest()
        btnClick(content.value)
    }
}
