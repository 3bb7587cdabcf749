package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState

/**
 * Stores every keystroke, so the confirm click always reads the latest text.
 */
class InputDialogContentChange(private val contentDelegate : MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        contentDelegate.value = it
    }
}
