/*
 * Composable screen that wraps a full-size Column in LayoutContainer. The column holds only a
 * SecondTitleBar with a fixed title, so the screen shows a title bar and nothing else.
 */
package com.velmelix.article.ui.page.manager

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.velmelix.article.ui.widgets.LayoutContainer
import com.velmelix.article.ui.widgets.SecondTitleBar

@Composable
fun JtsManager(navCtrl: NavHostController) {
    LayoutContainer {
        Column(Modifier.fillMaxSize()) {
            SecondTitleBar(title = "模板管理")
        }
    }
}
