package com.velmelix.article.ui.widgets

/**
 * Shared no-op click handler; invoking it does nothing.
 */
internal object BottomDialog2Action : () -> Unit {
    override fun invoke() {}
}
