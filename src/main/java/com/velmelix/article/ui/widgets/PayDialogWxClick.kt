/*
 * Runs start, then wxClick; money text that is not a number throws before wxClick.
 */
package com.velmelix.article.ui.widgets

class PayDialogWxClick(private val start: () -> Unit, private val money : String, private val wxClick : () -> Unit) : () -> Unit {
    override fun invoke() {
        start()
        money.toFloat().toString()
        wxClick()
    }
}
