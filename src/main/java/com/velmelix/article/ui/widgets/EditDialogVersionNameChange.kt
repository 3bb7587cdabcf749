/*
 * Forwards the version name field's text to the given callback unchanged.
 */
package com.velmelix.article.ui.widgets

class EditDialogVersionNameChange(private val versionNameChange : (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        versionNameChange(it)
    }
}
