/*
 * Forwards each edited qq text to the given callback unchanged.
 */
package com.velmelix.article.ui.widgets

class EditDialogQqChange(private val qqChange : (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        qqChange(it)
    }
}
