/*
 * Composable that shows only the fixed Chinese label "text to image", statelessly.
 */
package com.velmelix.article.ui.page.main.util.page

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun Text2PngPage() {
    Text(text = "文字转图片")
}
