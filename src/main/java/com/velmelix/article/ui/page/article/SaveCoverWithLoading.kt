/*
 * Sets the loading flag true, then runs saveCover on the IO dispatcher; notifySaved, reached
 * through saveCover, sets it false after saving.
 */
package com.velmelix.article.ui.page.article

import android.widget.ScrollView
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveCoverWithLoading(loadDiaState:MutableState<Boolean>,scrollView: ScrollView,selCover:File) {
    loadDiaState.value = true
    withContext(Dispatchers.IO) {
        saveCover(scrollView, selCover, loadDiaState)
    }
}
