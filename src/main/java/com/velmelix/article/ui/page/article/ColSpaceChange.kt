/*
 * Slider callback that stores the new letter spacing and applies it to the shared text view.
 */
package com.velmelix.article.ui.page.article

import androidx.compose.runtime.MutableState

class ColSpaceChange(
    private val colSpace: MutableState<Float>
) : (Float) -> Unit {

    override fun invoke(space: Float) {
        colSpace.value = space
        ArticleObj.textView?.letterSpacing = space
    }
}
