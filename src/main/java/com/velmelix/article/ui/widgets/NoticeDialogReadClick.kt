/*
 * Forwards the notice dialog's read tap to the given callback.
 */
package com.velmelix.article.ui.widgets

class NoticeDialogReadClick(private val read : () -> Unit) : () -> Unit {
    override fun invoke() {
        read()
    }
}
