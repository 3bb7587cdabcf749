/*
 * Creates a navigation controller kept across recompositions and hands it to AppScaffold.
 */
package com.velmelix.article.ui.page.common

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

@Composable
fun MainPage() {
    val navCtrl = rememberNavController()
    AppScaffold(navCtrl)
}
