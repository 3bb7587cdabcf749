/*
 * Flips the more-options menu between open and closed on each call.
 */
package com.velmelix.article.ui.page.templateutil

import androidx.compose.runtime.MutableState

internal class ToggleIsMoreAction(private val isMore: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setIsMore(isMore, !getIsMore(isMore))
    }
}
