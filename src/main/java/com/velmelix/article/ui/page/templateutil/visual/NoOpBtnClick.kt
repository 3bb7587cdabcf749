/*
 * Confirm handler that ignores the entered text entirely.
 */
package com.velmelix.article.ui.page.templateutil.visual

object NoOpBtnClick : (String) -> Unit {
    override fun invoke(text: String) {
        // no-op
    }
}
