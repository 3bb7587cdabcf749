/*
 * Composes the template section of a lazy list. A header row shows the selected template name on
 * its right, and tapping that name runs a handler built on templateDiaState. showTemplates then
 * receives the current selection and a callback built on selTemState.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.h4
import cn.egg404.template.R

/**
 * Header row with the currently selected template (tapping it opens the template dialog),
 * followed by the template list.
 */
@Composable
fun LazyItemScope.TemplateSelectorItem(
    viewModel: HomeViewModel,
    selTemState: MutableState<String>,
    templateDiaState: MutableState<Boolean>,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "选择一个模板",
            modifier = Modifier.weight(1.0f),
            color = ArticleTheme.colors.textPrimary,
            fontSize = h4,
            fontWeight = FontWeight.Normal
        )
        // remember keyed on the state object keeps one handler instance across recompositions and
        // rebuilds it only if a different state is passed.
        val openTemplates = remember(templateDiaState) { SetTemplateDiaTrue(templateDiaState) }
        Row(modifier = Modifier.clickable(onClick = openTemplates)) {
            // Reading selTemState.value here makes this row recompose whenever the selection
            // changes.
            Text(selTemState.value, color = ArticleTheme.colors.tGray)
            Icon(
                painterResource(R.mipmap.right_arrow),
                null,
                Modifier.size(22.dp).padding(start = 3.dp),
                ArticleTheme.colors.tGray
            )
        }
    }
    val selectTemplate = remember(selTemState) { HomePageTemplateSelectedCallback(selTemState) }
    // The list gets the selected name as a plain value, so it is redrawn with the new selection on
    // each recomposition that this read triggers.
    showTemplates(Modifier, viewModel, selTemState.value, 4, selectTemplate)
}
