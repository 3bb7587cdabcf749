/*
 * Stores the new row spacing and, from API 28 where setLineHeight exists, applies it as the text
 * view's line height in pixels; toInt truncates, so 24.9 becomes 24.
 */
package com.velmelix.article.ui.page.article

import android.os.Build
import androidx.compose.runtime.MutableState

class RowSpaceChange(
    private val rowSpace: MutableState<Float>
) : (Float) -> Unit {

    override fun invoke(space: Float) {
        rowSpace.value = space
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                ArticleObj.textView?.lineHeight = space.toInt()
            } catch (e: Exception) {}
        }
    }

}
