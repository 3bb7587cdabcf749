/*
 * Stores the chosen font size and applies it, in sp, to the shared text view when one exists.
 */
package com.velmelix.article.ui.page.article

import androidx.compose.runtime.MutableState

class FontSizeChange(private val fontSize: MutableState<Float>) : (Float) -> Unit {
    override fun invoke(fs: Float) {
        fontSize.value = fs
        ArticleObj.textView?.textSize = fs
    }
}
