/*
 * Shared lambda object that returns an empty string for dialog text callbacks.
 */
package com.velmelix.article.ui.widgets

internal object ContentDialogEmptyText : () -> String {
    override fun invoke(): String = ""
}
