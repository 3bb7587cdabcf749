/*
 * Runs template searches for the search page and publishes the results as Compose-observed state.
 * The UI sends a SearchTemplate action to dispatch, which marks the list as loading and starts an
 * asynchronous Bmob query. The query's callback later replaces viewStates with the matched
 * templates and a success or empty list state. Each update copies the whole SearchViewStates.
 */
package com.velmelix.article.ui.page.search

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener

import com.velmelix.article.data.bean.Template
import com.velmelix.article.utils.showToast

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SearchViewModel @Inject constructor() : ViewModel() {

    //region: ViewStates
    var viewStates: SearchViewStates by mutableStateOf(SearchViewStates())
        /**
         * Only this class assigns the state, so every change goes through dispatch or the query
         * callback.
         */
        private set
    //endregion

    //region: 页面事件
    fun dispatch(action: SearchViewAction) {
        when (action) {
            is SearchViewAction.SearchTemplate -> {
                viewStates = viewStates.copy(listState = SearchViewStates.LIST_LOAD)//加载中
                searchTemplate(action.name)
            }
        }
    }
    //endregion

    //region: 数据层
    private fun searchTemplate(name: String) {
        BmobQuery<Template>().apply {
            // Matches templates whose name field contains the given text, so the input "ab" also
            // finds "cab".
            addWhereContains("name", name)
        }.findObjects(object : FindListener<Template>() {
            override fun done(result: MutableList<Template>?, e: BmobException?) {
                // When the query fails, a toast says so and the list ends empty instead of loading.
                if (e == null) {
                    var templates = arrayListOf<Template>()
                    // A null result skips both branches, so the page ends with an empty template
                    // list marked LIST_SUCCESS rather than LIST_DATA_EMPTY.
                    if (result != null) {
                        if (result.isNotEmpty()) {
                            templates.addAll(result)
                        } else {
                            viewStates = viewStates.copy(listState = SearchViewStates.LIST_DATA_EMPTY)//数据为空
                            return
                        }
                    }
                    // The state is written in two steps, so observers can briefly see the new
                    // templates while listState still reads LIST_LOAD.
                    viewStates = viewStates.copy(templates = templates)//赋值
                    viewStates = viewStates.copy(listState = SearchViewStates.LIST_SUCCESS)//加载成功
                } else {
                    showToast("网络异常，请重试")
                    viewStates = viewStates.copy(listState = SearchViewStates.LIST_DATA_EMPTY)
                }
            }
        })
    }
    //endregion
}
