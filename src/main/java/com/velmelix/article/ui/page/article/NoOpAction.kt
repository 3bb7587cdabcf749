/*
 * A no-argument callback whose invocation has no effect.
 */
package com.velmelix.article.ui.page.article

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
