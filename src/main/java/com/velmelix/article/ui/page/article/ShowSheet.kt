/*
 * Suspends until the given modal bottom sheet finishes showing, through
 * ModalBottomSheetState.show.
 */
package com.velmelix.article.ui.page.article

import androidx.compose.material.ModalBottomSheetState

internal suspend fun showSheet(sheetState: ModalBottomSheetState) {
        sheetState.show()
}
