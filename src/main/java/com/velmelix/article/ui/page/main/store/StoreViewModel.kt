/*
 * Hilt-injected view model for the store screen: it sets fixed tab titles at creation and answers
 * banner requests by querying Bmob. Banner results go to the caller's callback, not into
 * viewStates, so the banners field in the state keeps its default empty list. The query is
 * asynchronous, so dispatch returns before the callback runs.
 */
package com.velmelix.article.ui.page.main.store

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener

import com.velmelix.article.data.bean.Banner

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class StoreViewModel @Inject constructor() : ViewModel() {

    private var viewStatesState = mutableStateOf(StoreViewStates())

    var viewStates: StoreViewStates
        get() = viewStatesState.value
        private set(value) {
            viewStatesState.value = value
        }

    init {
        // The two store tab titles.
        viewStates = viewStates.copy(storeTitle = listOf("免费", "付费"))
    }

    fun dispatch(action: StoreViewAction) {
        when (action) {
            is StoreViewAction.Banners -> {
                // A query with no constraints, so it fetches Banner records with the library's
                // default limits.
                val bmobQuery = BmobQuery<Banner>()
                bmobQuery.findObjects(object : FindListener<Banner>() {
                    override fun done(banners: MutableList<Banner>?, e: BmobException?) {
                        // On error the callback is never invoked, so the caller gets no signal.
                        if (e == null) {
                            val bannerArrayList = ArrayList<Banner>()
                            // A null result becomes an empty list, so the callback never receives
                            // null.
                            if (banners != null) {
                                bannerArrayList.addAll(banners)
                            }
                            action.callback(bannerArrayList)
                        }
                    }
                })
            }
        }
    }

}
