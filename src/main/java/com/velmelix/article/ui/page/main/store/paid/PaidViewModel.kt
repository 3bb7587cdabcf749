package com.velmelix.article.ui.page.main.store.paid

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.velmelix.article.common.paging.simplePager
import com.velmelix.article.data.bean.Template
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

class PaidViewModel @Inject constructor() : ViewModel() {
    /**
     * cachedIn keeps loaded pages for the ViewModel's lifetime, so collecting again reuses them
     * instead of reloading.
     */
    private val pager: Flow<PagingData<Template>> by lazy {
        // Every page load waits one second before calling findTemplate.
        simplePager {
            delay(1000)
            findTemplate(it)
        }
            .cachedIn(viewModelScope)
    }

    var viewStates: PaidViewStates by mutableStateOf(PaidViewStates(pager))
}
