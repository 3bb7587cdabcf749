package com.velmelix.article.ui.page.templateutil.visual

/**
 * Stateless do-nothing callback, shared wherever a () -> Unit handler is required.
 */
private object SectionNoOp2 : () -> Unit {
    override fun invoke() {}
}
