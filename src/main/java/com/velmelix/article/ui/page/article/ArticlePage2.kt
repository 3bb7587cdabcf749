/*
 * Declares a composable page that takes a navigation controller and four string arguments, gets
 * its view model from Hilt by default, and shows an empty LayoutContainer.
 */
package com.velmelix.article.ui.page.article

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.velmelix.article.ui.widgets.LayoutContainer

@Composable
fun ArticlePage2(
    navCtrl: NavHostController,
    con: String,
    primary: String,
    selName: String,
    size: String,
    model: ArticleViewModel = hiltViewModel(),
) {
    LayoutContainer {

    }
}
