/*
 * Forwards the input dialog's cancel tap to the dismiss callback.
 */
package com.velmelix.article.ui.widgets

class InputDialogCancelClick(private val onDismissRequest : () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismissRequest()
    }
}
