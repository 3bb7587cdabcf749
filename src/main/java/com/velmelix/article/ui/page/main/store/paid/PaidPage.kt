/*
 * Shows a paged, pull-to-refresh list of paid templates and lets the user buy one by tapping it.
 * The page collects the view model's paging flow into lazy items and renders each loaded template
 * as a JtsListItem. A click hands the template to TemplateUtil.buyTemplate with two callbacks that
 * set and clear a local flag. While that flag is true, a LoadingDialog covers the list.
 */
package com.velmelix.article.ui.page.main.store.paid

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
fun PaidPage(navCtrl: NavHostController, model: PaidViewModel = hiltViewModel()) {
    Column(modifier = Modifier.fillMaxSize()) {
        // With no keys, remember keeps the first viewStates object across recompositions, so the
        // list always reads that object's pagingData flow.
        val states = remember { model.viewStates }
        // This flag lives only in this composition and is the single switch for the loading
        // dialog; only the buy callbacks below change it.
        val loadingState = remember { mutableStateOf(false) }
        if (loadingState.value) {
            LoadingDialog(loadingState.value)
        }
        val context = LocalContext.current
        val lazyPagingItems = states.pagingData.collectAsLazyPagingItems()
        RefreshList(
            lazyPagingItems = lazyPagingItems,
            modifier = Modifier.padding(bottom = 50.dp),
            listContent = {
                items(count = lazyPagingItems.itemCount) {
                    // Reading an index also tells Paging which position is on screen, so it can
                    // load further pages. A slot that is still null draws nothing.
                    val template = lazyPagingItems[it] ?: return@items
                    JtsListItem(
                        modifier = Modifier,
                        name = template.name,
                        price = template.jtb,
                        author = template.author,
                        qq = template.qq
                    ) {
                        // The load and close callbacks show and hide the dialog above around the
                        // purchase.
                        TemplateUtil.buyTemplate(
                            context,
                            navCtrl,
                            template,
                            load = { loadingState.value = true },
                            close = { loadingState.value = false }
                        )
                    }
                }
            }
        )
    }
}
