/*
 * Shared function object that does nothing, for callbacks needing no effect.
 */
package com.velmelix.article.ui.widgets

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
