package com.velmelix.article.ui.widgets

/**
 * Text provider that always returns an empty string.
 */
private object ContentDialogEmptyText : () -> String {
    override fun invoke(): String = ""
}
