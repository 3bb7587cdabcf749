package com.velmelix.article.ui.widgets

/**
 * Shared no-op click handler; invoking it does nothing.
 */
private object BottomDialog2Action : () -> Unit {
    override fun invoke() {}
}
