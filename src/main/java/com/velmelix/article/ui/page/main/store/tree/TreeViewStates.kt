/*
 * Immutable holder for the paged Template stream exposed by TreeViewModel.
 */
package com.velmelix.article.ui.page.main.store.tree

import androidx.paging.PagingData
import com.velmelix.article.data.bean.Template
import kotlinx.coroutines.flow.Flow

data class TreeViewStates(
    val pagingData: Flow<PagingData<Template>>
)
