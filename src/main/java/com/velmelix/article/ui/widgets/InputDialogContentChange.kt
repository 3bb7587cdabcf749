/*
 * Stores each edited text in the shared content state that the confirm handler later reads.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState

class InputDialogContentChange(private val content : MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        content.value = it
    }
}
