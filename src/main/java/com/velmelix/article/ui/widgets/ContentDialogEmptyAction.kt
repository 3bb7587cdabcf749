/*
 * Shared no-op lambda object for dialog callbacks that should do nothing.
 */
package com.velmelix.article.ui.widgets

internal object ContentDialogEmptyAction : () -> Unit {
    override fun invoke() {}
}
