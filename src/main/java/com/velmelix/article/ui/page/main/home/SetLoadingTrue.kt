/*
 * Callback that sets the given loading state to true each time it is invoked.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.runtime.MutableState

internal class SetLoadingTrue(
    private val loadState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        loadState.value = true
    }
}
