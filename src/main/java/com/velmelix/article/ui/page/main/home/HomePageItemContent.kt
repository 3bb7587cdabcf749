/*
 * Composable row that renders the template list from the view model and routes clicks into the
 * shared selected-template state.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class HomePageItemContent(
    private val viewModel: HomeViewModel,
    private val selTem: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        Row(Modifier.fillMaxWidth()) {
            // Reading selTem.value here makes the row recompose when the selection changes;
            // remember keeps one click action until a different state object is passed.
            showTemplates(
                Modifier.padding(horizontal = Dp(12f)),
                viewModel,
                selTem.value,
                onclick = remember(selTem) { SelectTemplateAction(selTem) }
            )
        }
    }
}
