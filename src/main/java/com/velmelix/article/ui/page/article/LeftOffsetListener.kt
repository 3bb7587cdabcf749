/*
 * Stores the offset, truncated toward zero, as left padding and reapplies both offsets to
 * ArticleObj.scrollView; a null view only updates state.
 */
package com.velmelix.article.ui.page.article

import androidx.compose.runtime.MutableState

internal class LeftOffsetListener(
    private val leftOffset: MutableState<Int>,
    private val topOffset: MutableState<Int>,
) : (Float) -> Unit {
    override fun invoke(offset: Float) {
        leftOffset.value = offset.toInt()
        ArticleObj.scrollView?.setPadding(
            leftOffset.value,
            topOffset.value,
            0,
            0
        )
    }
}
