/*
 * Forwards each edited name text to the given callback unchanged.
 */
package com.velmelix.article.ui.widgets

class EditDialogNameChange(private val nameChange : (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        nameChange(it)
    }
}
