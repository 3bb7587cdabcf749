/*
 * Forwards the version code field's raw text to the callback, unparsed.
 */
package com.velmelix.article.ui.widgets

class EditDialogVersionCodeChange(private val versionCodeChange : (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        versionCodeChange(it)
    }
}
