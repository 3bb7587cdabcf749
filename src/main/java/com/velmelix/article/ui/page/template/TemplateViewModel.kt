/*
 * Loads the current user's order forms from Bmob and exposes them as Compose state for the
 * template page. Construction dispatches GetTemplate, which sets the loading state and then runs
 * an asynchronous query filtered by user objectId and bz. Its callback writes the list and a final
 * list state. Each update replaces the whole state object through setViewStates.
 */
package com.velmelix.article.ui.page.template

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener

import com.velmelix.article.data.bean.OrderForm

import dagger.hilt.android.lifecycle.HiltViewModel
import com.velmelix.article.utils.showToast
import javax.inject.Inject

@HiltViewModel
class TemplateViewModel @Inject constructor() : ViewModel() {
    private val _viewStates = mutableStateOf(TemplateViewStates())
    val viewStates: TemplateViewStates
        get() = _viewStates.value

    private fun setViewStates(v: TemplateViewStates){
        _viewStates.value = v
    }

    init {
        dispatch(TemplateViewAction.GetTemplate)
    }

    fun dispatch(action: TemplateViewAction){
        when(action){
            is TemplateViewAction.GetTemplate->{
                getTemplate()
            }
        }
    }

    private fun getTemplate() {
        // Loading is set before the query so the page can show progress until done runs.
        setViewStates(viewStates.copy(listState = TemplateViewStates.LIST_LOAD))
        val query = BmobQuery<OrderForm>()
        query.addWhereEqualTo("userid", BmobUser.getCurrentUser().objectId)
        query.addWhereEqualTo("bz", "")
        query.findObjects(object : FindListener<OrderForm>() {
            override fun done(orderForms: MutableList<OrderForm>?, e: BmobException?) {
                // On error a toast says so and the list ends empty instead of loading.
                if (e == null) {
                    val list = arrayListOf<OrderForm>()
                    // A null result skips this block, so the list stays empty yet the state still
                    // ends as success.
                    orderForms?.let {
                        if (it.isEmpty()) {
                            setViewStates(viewStates.copy(listState = TemplateViewStates.LIST_DATA_EMPTY))
                            return
                        }
                        list.addAll(it)
                    }
                    // Each copy reads the latest state, so the second update keeps the list
                    // written by the first.
                    setViewStates(viewStates.copy(orderForms = list))
                    setViewStates(viewStates.copy(listState = TemplateViewStates.LIST_SUCCESS))
                } else {
                    showToast("网络异常，请重试")
                    setViewStates(viewStates.copy(listState = TemplateViewStates.LIST_DATA_EMPTY))
                }
            }
        })
    }
}
