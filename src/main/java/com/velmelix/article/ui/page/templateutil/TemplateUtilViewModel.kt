package com.velmelix.article.ui.page.templateutil

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.velmelix.article.common.AppPath
import javax.inject.Inject

class TemplateUtilViewModel @Inject constructor() : ViewModel() {

    var viewStates by mutableStateOf(TemplateUtilViewStates())

    /**
     * Loads the list at creation, so the page has names before any dispatch.
     */
    init {
        refresh()
    }

    fun dispatch(action: TemplateUtilViewAction) {
        when (action) {
            is TemplateUtilViewAction.RefreshList -> refresh()
        }
    }

    // Template names from the MAKE directory, in reversed listing order.
    private fun refresh() {
        val titleList = ArrayList<String>().apply {
            // listFiles() returns null if MAKE is missing or unreadable; the list then stays
            // empty.
            AppPath.MAKE.listFiles()?.forEach {
                add(it.name)
            }
        }.apply { reverse() }
        // Assigning a new copy makes observers recompose.
        viewStates = viewStates.copy(
            list = titleList
        )
    }
}
