/*
 * Resets the scale offset to 1, puts the bitmap on ArticleObj's scroll view if it exists, then
 * clears the loading flag.
 */
package com.velmelix.article.ui.page.article

import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.MutableState

suspend fun applyScrollBackground(bg: BitmapDrawable, scaleOffset: MutableState<Float>) {
    scaleOffset.value = 1f
    ArticleObj.scrollView?.background = bg
    ArticleObj.loadDiaState = false
}
