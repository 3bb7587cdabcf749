package com.velmelix.article.ui.page.main.store.tree

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.velmelix.article.common.paging.simplePager
import com.velmelix.article.data.bean.Template
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class TreeViewModel @Inject constructor() : ViewModel() {

    private val pager: Flow<PagingData<Template>> by lazy {
        simplePager { page ->
            delay(1000)
            findTemplate(page)
        }.cachedIn(viewModelScope)
    }

    /**
     * Built at construction, which reads the lazy pager at once; cachedIn keeps loaded pages for
     * the ViewModel's lifetime.
     */
    var viewStates by mutableStateOf(TreeViewStates(pager))
}
