/*
 * Closes the more-options menu by setting the shared isMore state to false.
 */
package com.velmelix.article.ui.page.templateutil

import androidx.compose.runtime.MutableState

internal class CloseIsMoreAction(private val isMore: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setIsMore(isMore, false)
    }
}
