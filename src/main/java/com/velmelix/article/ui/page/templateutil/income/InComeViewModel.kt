/*
 * Holds the income screen's state and fills it in: dispatching GetInCome launches a coroutine on
 * the IO dispatcher, which fetches the user through BmobUtil and copies their income into
 * viewStates.
 */
package com.velmelix.article.ui.page.templateutil.income

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmelix.article.data.bean.ArticleUserData
import com.velmelix.article.utils.BmobUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class InComeViewModel @Inject constructor() : ViewModel() {

    /**
     * This is Compose-observable state, so replacing it with a copy recomposes readers such as
     * IncomePage.
     */
    var viewStates by mutableStateOf(InComeViewStates())

    fun dispatch(inComeViewAction: InComeViewAction) {
        when (inComeViewAction) {
            InComeViewAction.GetInCome -> viewModelScope.launch(Dispatchers.IO) {
                println("开始获取收益")
                getInCome()
            }
        }
    }

    private fun getInCome() {
        // A null result maps to 0f. That clears the -1 loading marker, so the page shows 0.0RMB
        // instead of the loading text.
        BmobUtil.fetchUser(success = { data: ArticleUserData? ->
            viewStates = viewStates.copy(income = data?.income ?: 0f)
        })
    }
}
