/*
 * Writes each new title text straight into the shared title state, with no filtering.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.runtime.MutableState

class TitleChangeHandler(private val titleState: MutableState<String>) :
    Function1<String, Unit> {

    override fun invoke(titleInput: String) {
        titleState.value = titleInput
    }
}
