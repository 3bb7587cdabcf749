/*
 * A click handler that does nothing when invoked.
 */
package com.velmelix.article.ui.page.templateutil

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
