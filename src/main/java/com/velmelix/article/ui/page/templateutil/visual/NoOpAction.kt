/*
 * A private () -> Unit whose invoke does nothing.
 */
package com.velmelix.article.ui.page.templateutil.visual

private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
