package com.velmelix.article.ui.page.templateutil.visual

/**
 * Stateless do-nothing callback; one shared instance serves any caller needing a handler.
 */
private object SectionNoOp1 : () -> Unit {
    override fun invoke() {}
}
