/*
 * Forwards each edited author text to the given callback unchanged.
 */
package com.velmelix.article.ui.widgets

class EditDialogAuthorChange(private val authorChange : (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        authorChange(it)
    }
}
