/*
 * Composable that shows only the fixed Chinese label "text to speech", nothing more.
 */
package com.velmelix.article.ui.page.main.util.page

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun Text2AudioPage() {
    Text(text = "文字转语音")
}
