package com.velmelix.article.ui.page.templateutil.visual

/**
 * Stateless do-nothing callback; a single instance avoids allocating a new empty lambda.
 */
private object VisualPageNoOp3 : () -> Unit {
    override fun invoke() {}
}
