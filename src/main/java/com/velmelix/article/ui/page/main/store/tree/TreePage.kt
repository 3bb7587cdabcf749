/*
 * Shows a paged list of templates from TreeViewModel and starts a purchase through
 * TemplateUtil.buyTemplate when a row is clicked. A loading flag local to this screen is set by
 * the purchase's load callback and cleared by its close callback, and a LoadingDialog is shown
 * while it is true.
 */
package com.velmelix.article.ui.page.main.store.tree

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import com.velmelix.article.ui.widgets.JtsListItem
import com.velmelix.article.ui.widgets.LoadingDialog
import com.velmelix.article.ui.widgets.RefreshList
import com.velmelix.article.utils.TemplateUtil

@Composable
fun TreePage(
    navCtrl: NavHostController,
    viewModel: TreeViewModel = hiltViewModel()
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The view states object is read once and kept across recompositions; only its paging flow
        // is used below.
        val states = remember {
            viewModel.viewStates
        }
        val loadingState = remember {
            mutableStateOf(false)
        }
        // The dialog is composed only while the flag is true, so the argument it receives here is
        // always true.
        if (loadingState.value) {
            LoadingDialog(loadingState.value)
        }
        val context = LocalContext.current
        // Turns the paging flow into lazy items whose count and indexed access drive the rows
        // inside RefreshList.
        val pagingItems = states.pagingData.collectAsLazyPagingItems()
        RefreshList(
            lazyPagingItems = pagingItems,
            listContent = {
                items(count = pagingItems.itemCount) {
                    // Indexed access on paging items can trigger loading of further pages; a null
                    // entry is not yet loaded, so that row draws nothing.
                    val item = pagingItems[it]
                    if (item == null) {
                        return@items
                    }
                    // The click hands the whole Template, context and navigation controller to
                    // buyTemplate, along with the two callbacks that toggle the loading flag.
                    JtsListItem(name = item.name,
                        price = item.jtb,
                        author = item.author,
                        qq = item.qq,
                        modifier = Modifier, onItemClick = {
                            TemplateUtil.buyTemplate(
                                context,
                                navCtrl,
                                item,
                                load = {
                                    loadingState.value = true
                                },
                                close = {
                                    loadingState.value = false
                                })
                        })
                }
            },
            modifier = Modifier.padding(bottom = 50.dp),
        )
    }
}
