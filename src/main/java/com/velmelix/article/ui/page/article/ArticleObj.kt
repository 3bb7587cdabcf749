/*
 * Keeps process-wide mutable state in one singleton: a Compose-observable flag, plus nullable view
 * and view-model references that stay null until assigned.
 */
package com.velmelix.article.ui.page.article

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object ArticleObj {
    /**
     * Backed by mutableStateOf, so composables reading it recompose on change; the other fields
     * notify no one.
     */
    var loadDiaState by mutableStateOf(false)
    var scrollView: ScrollView? = null
    var textView: EditText? = null
    var imageView: ImageView? = null
    var box: FrameLayout? = null

    var isOnReward: Boolean = false
    var selExtType: Int = -1

    var viewModel: ArticleViewModel? = null
}
