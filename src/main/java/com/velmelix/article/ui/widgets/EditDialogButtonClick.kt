/*
 * Forwards the edit dialog's button tap to the given callback.
 */
package com.velmelix.article.ui.widgets

class EditDialogButtonClick(private val btnClick : () -> Unit) : () -> Unit {
    override fun invoke() {
        btnClick()
    }
}
