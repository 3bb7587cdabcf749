/*
 * Hides the load dialog by clearing ArticleObj.loadDiaState.
 */
package com.velmelix.article.ui.page.article

internal object CloseLoadDialog : () -> Unit {
    override fun invoke() {
        ArticleObj.loadDiaState = false
    }
}
