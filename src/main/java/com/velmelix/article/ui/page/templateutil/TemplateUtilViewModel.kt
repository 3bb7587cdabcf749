package com.velmelix.article.ui.page.templateutil

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.velmelix.article.common.AppPath
import com.velmelix.article.utils.make.MakeTemplate
import com.velmelix.article.utils.showToast
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject

@HiltViewModel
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
            is TemplateUtilViewAction.CreateProject -> create(action.name, action.author)
        }
    }

    // TemplateUtilSubmitAction's body: both fields must be non-empty, otherwise only a toast;
    // a name another project uses is refused too.
    private fun create(name: String, author: String) {
        if (name.isNotEmpty() && author.isNotEmpty()) {
            // A project of the same name would be overwritten with empty sections.
            if (File(AppPath.MAKE, name).exists()) {
                showToast("项目已存在")
                return
            }
            val config = MakeTemplate.Config
                .name(name)
                .author(author)
                .build()
            MakeTemplate().create(config)
            refresh()
        } else {
            showToast("数据不能为空")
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
