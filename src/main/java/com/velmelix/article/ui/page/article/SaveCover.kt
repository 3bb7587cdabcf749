package com.velmelix.article.ui.page.article

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ScrollView
import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.ImageUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveCover(scrollView: ScrollView,selCover:File,loadDiaState:MutableState<Boolean>) {
    // The view is set up and drawn on the main thread, where the UI draws it too.
    val capture = withContext(Dispatchers.Main) {
        scrollView.apply {
            // The white cache background means transparent regions are not left transparent in the
            // captured image.
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            drawingCacheBackgroundColor = Color.WHITE
        }
        scrollView.view2Bit()
    }
    ImageUtils.save2Album(capture, Bitmap.CompressFormat.PNG)
    // The save runs on the caller's dispatcher (IO when called from saveCoverWithLoading), but
    // notifySaved touches UI.
    withContext(Dispatchers.Main) {
        notifySaved(selCover,loadDiaState)
    }

}
