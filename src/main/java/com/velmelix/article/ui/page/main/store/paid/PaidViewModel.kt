/*
 * Supplies the paid-template list as a Paging flow. The pager asks findTemplate for each page
 * index after a one-second delay. It caches pages in viewModelScope, so a new collector reuses
 * them instead of querying again. The flow is wrapped in PaidViewStates and held in Compose state
 * for PaidPage to read.
 */
package com.velmelix.article.ui.page.main.store.paid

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
import java.util.Collections
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

@HiltViewModel
class PaidViewModel @Inject constructor() : ViewModel() {
    /**
     * Although this is lazy, its first read happens in viewStates' initializer below, so it is
     * built when the view model is created.
     */
    private val pager: Flow<PagingData<Template>> by lazy {
        simplePager {
            delay(1000)
            findTemplate(it)
        }
            .cachedIn(viewModelScope)
    }

    var viewStates: PaidViewStates by mutableStateOf(PaidViewStates(pager))
}

// Loads one page of templates that cost more than 0 jtb, shuffled.
suspend fun findTemplate(page: Int): MutableList<Template> {
    return withContext(Dispatchers.IO) {
        val bmobQuery = BmobQuery<Template>().apply {
            addWhereGreaterThan("jtb", 0)
            setLimit(30)
            // The offset is the page index times the page size: page 2 skips 60 rows and reads
            // rows 60 to 89.
            setSkip(page * 30)
        }
        // The call blocks, which is why it runs on the IO dispatcher. The shuffle reorders only
        // these 30 rows.
        bmobQuery.findObjectsSync(Template::class.java)
            .apply { Collections.shuffle(this) }
    }
}
