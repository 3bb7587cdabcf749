/*
 * Composable header for the template section: a title bar with a fixed title and 12dp top padding.
 */
package com.velmelix.article.ui.page.main.me

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.velmelix.article.ui.widgets.TitleHeaderBar

@Composable
fun MePageTemplateHeader() {
    TitleHeaderBar(title = "模板", modifier = Modifier.padding(top = 12.dp))
}
