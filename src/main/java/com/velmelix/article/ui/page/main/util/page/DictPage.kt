/*
 * Composable that shows only the fixed Chinese label "dictionary", holding no state.
 */
package com.velmelix.article.ui.page.main.util.page

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun DictPage() {
    Text(text = "字典")
}
