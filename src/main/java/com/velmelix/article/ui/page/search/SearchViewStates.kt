/*
 * Holds an immutable snapshot of the search results and their list status.
 */
package com.velmelix.article.ui.page.search

import com.velmelix.article.data.bean.Template

//全局数据集合
data class SearchViewStates(
    val templates: ArrayList<Template> = arrayListOf(),
    val listState: Int = -1,
) {
    /**
     * These are the values for listState. Its default, -1, matches none of them and marks the
     * state before any search.
     */
    companion object {
        const val LIST_DATA_EMPTY: Int = 0
        const val LIST_LOAD: Int = 1
        const val LIST_SUCCESS: Int = 2
    }
}
