/*
 * Wraps opening a modal bottom sheet as a plain no-argument callback for click handlers.
 */
package com.velmelix.article.ui.page.templateutil

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class OpenSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // show() suspends while the sheet animates, so it runs in the given scope.
        scope.launch { sheetState.show() }
    }
}
