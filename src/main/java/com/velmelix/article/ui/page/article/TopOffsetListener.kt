/*
 * Stores the offset, truncated toward zero, as top padding and reapplies both offsets to
 * ArticleObj.scrollView; right and bottom become zero.
 */
package com.velmelix.article.ui.page.article

import androidx.compose.runtime.MutableState

internal class TopOffsetListener(
    private val topOffset: MutableState<Int>,
    private val leftOffset: MutableState<Int>,
) : (Float) -> Unit {
    override fun invoke(offset: Float) {
        topOffset.value = offset.toInt()
        ArticleObj.scrollView?.setPadding(
            leftOffset.value,
            topOffset.value,
            0,
            0
        )
    }
}
