/*
 * Fills a lazy list with one ProjectTemplate row per name in the view state. Each row gets three
 * callbacks built from its name: a click handler from navController, a delete action tied to the
 * view model, and an edit action. The edit action also receives the caller's editing
 * MutableStates, which every row shares.
 */
package com.velmelix.article.ui.page.templateutil

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

/**
 * It implements the LazyListScope receiver function type, so it can be passed straight in as a
 * lazy column's content block.
 */
private class TemplateListContent(
    private val viewStates: TemplateUtilViewStates,
    private val viewModel: TemplateUtilViewModel,
    private val nameState: MutableState<String>,
    private val selNameState: MutableState<String>,
    private val editExpendState: MutableState<Boolean>,
    private val authorState: MutableState<String>,
    private val qqState: MutableState<String>,
    private val versionCodeState: MutableState<String>,
    private val versionNameState: MutableState<String>,
    private val navController: NavHostController
) : (LazyListScope) -> Unit {

    /**
     * The count and each row's name both come from viewStates.list. For example, three names give
     * rows 0 to 2.
     */
    override fun invoke(lazyColumn: LazyListScope) = lazyColumn.items(
        count = viewStates.list.size,
        itemContent = { index ->
            val name = viewStates.list[index]
            ProjectTemplate(
                name = name,
                modifier = Modifier.clickable(onClick = VisualMakeNavAction(navController, name)),
                rubbish = remember(name, viewModel) {
                    // Keyed on name and viewModel, so a row keeps the same delete callback until
                    // one of them changes.
                    DeleteMakeAction(
                        item = name,
                        viewModel = viewModel
                    )
                },
                edit = remember(
                    nameState,
                    name,
                    selNameState,
                    editExpendState,
                    authorState,
                    qqState,
                    versionCodeState,
                    versionNameState
                ) {
                    // Each state holder is a key along with the name, so replacing any of them
                    // builds a new callback bound to it.
                    LoadTemplateAction(
                        item = name,
                        name = nameState,
                        selName = selNameState,
                        editExpend = editExpendState,
                        author = authorState,
                        qq = qqState,
                        versionCode = versionCodeState,
                        versionName = versionNameState
                    )
                }
            )
        }
    )
}
