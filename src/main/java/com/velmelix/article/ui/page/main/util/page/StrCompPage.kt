/*
 * Composable that shows only the fixed Chinese label "text comparison", without input.
 */
package com.velmelix.article.ui.page.main.util.page

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun StrCompPage() {
    Text(text = "文字比较")
}
