/*
 * Composable for the acrostic-poem page; it renders a single Text with the page title.
 */
package com.velmelix.article.ui.page.main.util.page

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/**
 * 描述：藏头诗
 */
@Composable
fun AcrosticPage(
    navC: NavHostController
) {
    Text(text = "藏头诗")
}
