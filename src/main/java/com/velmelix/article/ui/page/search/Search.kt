/*
 * Renders a search page with a title, a text field with a search icon, and below them a result
 * area chosen by the view model's list state. Typed text stays in local Compose state and reaches
 * SearchViewModel only when the icon is tapped, as a SearchTemplate action. The model's viewStates
 * then pick an empty view, a loading view or a wrapping grid of result items. Tapping an item
 * hands it to TemplateUtil.buyTemplate, whose start and finish callbacks toggle a local loading
 * flag that shows and hides a LoadingDialog.
 */
package com.velmelix.article.ui.page.search

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.egg404.template.R
import com.google.accompanist.flowlayout.FlowRow
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.EmptyState
import com.velmelix.article.ui.widgets.JtsListItem
import com.velmelix.article.ui.widgets.LoadState
import com.velmelix.article.ui.widgets.LoadingDialog
import com.velmelix.article.ui.widgets.SecondTitleBar
import com.velmelix.article.utils.TemplateUtil

/**
 * The view model defaults to the instance returned by hiltViewModel().
 */
@Composable
fun Search(navCtrl: NavHostController, model: SearchViewModel = hiltViewModel()) {
    // The whole column scrolls as one, so the title and search row move with the results rather
    // than staying pinned.
    Column(modifier = Modifier
        .background(color = ArticleTheme.colors.bg)
        .fillMaxSize()
        .verticalScroll(rememberScrollState())) {
        SecondTitleBar(Modifier.padding(start = 24.dp), "搜索")
        // The query is kept across recompositions by remember only, so it is not held in the view
        // model and is lost if the composable leaves composition.
        var text by remember {
            mutableStateOf("")
        }
        var loading by remember {
            mutableStateOf(false)
        }
        // The dialog is composed only while loading is true, and a dismiss request clears the
        // flag, which removes it.
        if (loading) {
            LoadingDialog(show = loading, onDismissRequest = {
                loading = false
            })
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Search icon tint follows the focus state of the text field
            var focusColor by remember {
                // The starting value matches the unfocused branch below, so the icon starts in the
                // unfocused color before any focus event arrives.
                mutableStateOf(Color(0xFFCCCCCC))
            }
            // Each change of focusColor starts an animation, so the icon fades between the two
            // colors instead of switching at once.
            val tint by animateColorAsState(targetValue = focusColor)
            // This is read during composition so that the focus callback, which runs outside
            // composition, uses the captured value.
            val primary = ArticleTheme.colors.primary
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { state ->
                        focusColor = if (state.isFocused) primary else Color(0xFFCCCCCC)
                    },
                label = { Text(text = "搜索") },
                placeholder = null,
                leadingIcon = null,
                trailingIcon = null,
                isError = false,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = ArticleTheme.colors.primary,
                    unfocusedBorderColor = ArticleTheme.colors.theme,
                    textColor = ArticleTheme.colors.textPrimary,
                    focusedLabelColor = ArticleTheme.colors.primary,
                    unfocusedLabelColor = ArticleTheme.colors.theme,
                    placeholderColor = ArticleTheme.colors.textPrimary.copy(alpha = 1F)
                ),
                shape = RoundedCornerShape(12.dp),
            )
            // The icon is the only search trigger on this screen, and it dispatches the current
            // text as is, even when it is empty.
            Icon(
                painter = painterResource(id = R.mipmap.search),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(30.dp)
                    .clickable { model.dispatch(SearchViewAction.SearchTemplate(text)) },
                tint = tint
            )
        }
        // The context is captured here because the click lambda below runs outside composition and
        // cannot read LocalContext itself.
        val ctx = LocalContext.current
        // Only these three states draw anything, so any other value leaves the area below the
        // search row blank.
        when (model.viewStates.listState) {
            SearchViewStates.LIST_DATA_EMPTY -> EmptyState()
            SearchViewStates.LIST_LOAD -> LoadState()
            SearchViewStates.LIST_SUCCESS -> {
                // FlowRow wraps items onto new lines as the width runs out, so the number of items
                // per row depends on the screen width.
                FlowRow(
                    Modifier
                        .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp)
                        .fillMaxWidth()
                ) {
                    // The index is ignored, and items render in list order.
                    model.viewStates.templates.forEachIndexed { _, template ->
                        JtsListItem(
                            name = template.name,
                            price = template.jtb,
                            author = template.author,
                            qq = template.qq,
                            onItemClick = {
                                TemplateUtil.buyTemplate(ctx, navCtrl, template, { loading = true }) {
                                    // This is the finishing callback of buyTemplate, and it hides
                                    // the dialog that the start callback opened.
                                    loading = false
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
