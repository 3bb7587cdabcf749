/*
 * Flips isMore on each call, so repeated taps alternately open and close it.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.MutableState

class ToggleMoreAction(
    private val isMore: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isMore.value = !isMore.value
    }
}
