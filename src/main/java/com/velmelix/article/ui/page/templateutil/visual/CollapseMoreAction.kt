/*
 * Closes the "more" state by setting isMore to false, whatever its current value.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.MutableState

class CollapseMoreAction(
    private val isMore: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isMore.value = false
    }
}
