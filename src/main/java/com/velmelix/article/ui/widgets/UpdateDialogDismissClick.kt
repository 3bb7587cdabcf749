/*
 * Forwards the update dialog's dismiss tap to the given callback.
 */
package com.velmelix.article.ui.widgets

class UpdateDialogDismissClick(private val onDismissRequest : () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismissRequest()
    }
}
