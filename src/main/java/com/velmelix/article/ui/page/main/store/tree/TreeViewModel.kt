/*
 * Supplies a paged Template stream to a Compose screen. Each load waits one second, then fetches
 * 30 records with jtb equal to 0 from Bmob on the IO dispatcher and shuffles them. The stream is
 * cached in viewModelScope.
 */
package com.velmelix.article.ui.page.main.store.tree

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cn.bmob.v3.BmobQuery
import com.velmelix.article.common.paging.simplePager
import com.velmelix.article.data.bean.Template
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

@HiltViewModel
class TreeViewModel @Inject constructor() : ViewModel() {

    /**
     * Evaluated at construction anyway, since viewStates below reads it.
     */
    private val pager: Flow<PagingData<Template>> by lazy {
        simplePager { page ->
            delay(1000)
            findTemplate(page)
        }.cachedIn(viewModelScope)
    }

    var viewStates by mutableStateOf(TreeViewStates(pager))
}

internal suspend fun findTemplate(
    page: Int,
): MutableList<Template> = withContext(Dispatchers.IO) {
    val query = BmobQuery<Template>()
    // 设置限制条件
    query.addWhereEqualTo("jtb", 0)
    query.setLimit(30)
    // Offset is page times 30, so page 2 skips 60 rows and yields rows 61 to 90.
    query.setSkip(page * 30)
    val templateList: MutableList<Template> = query.findObjectsSync(Template::class.java)
    // Order is randomized only within this page, not across pages.
    templateList.shuffle()
    templateList
}
