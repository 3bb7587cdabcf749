/*
 * Snapshot of the template page's order forms, list state code and list type.
 */
package com.velmelix.article.ui.page.template

import com.velmelix.article.data.bean.OrderForm

import java.util.ArrayList

data class TemplateViewStates(
    val orderForms: ArrayList<OrderForm> = arrayListOf(),
    val listState: Int = -1,
    val listType: Int = 0,
) {
    companion object {
        const val LIST_DATA_EMPTY = 0
        const val LIST_LOAD = 1
        const val LIST_SUCCESS = 2
    }
}
