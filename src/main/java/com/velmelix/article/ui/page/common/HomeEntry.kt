/*
 * Wraps the main page in the app theme so its content can read theme values.
 */
package com.velmelix.article.ui.page.common

import androidx.compose.runtime.Composable
import com.velmelix.article.theme.ArticleTheme

@Composable
fun HomeEntry() {
    ArticleTheme {
        MainPage()
    }
}
