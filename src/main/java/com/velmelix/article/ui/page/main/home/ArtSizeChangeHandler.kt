/*
 * Parses the size text, treating empty input as 0; a valid integer goes to both the Compose state
 * and HomePageData.artSize, otherwise neither changes.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.runtime.MutableState

class ArtSizeChangeHandler(private val sizeState: MutableState<Int>) :
    Function1<String, Unit> {

    override fun invoke(sizeInput: String) {
        val sizeText: String = if (sizeInput.length == 0) "0" else sizeInput
        try {
            sizeState.value = sizeText.toInt()
            HomePageData.artSize = sizeText.toInt()
        } catch (e: Exception) {
            // input that is not a number is ignored
        }
    }
}
