package com.velmelix.article.ui.page.main.store.paid

import androidx.paging.PagingData
import com.velmelix.article.data.bean.Template
import kotlinx.coroutines.flow.Flow

/**
 * Encapsulates the UI state of the paid templates page.
 */
data class PaidViewStates(
    val pagingData: Flow<PagingData<Template>>
)
