/*
 * Turns a page-number loader into a Paging flow: simplePager builds a Pager whose source asks
 * callAction for page n, starting at 0.
 */
package com.velmelix.article.common.paging

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.flow.Flow

/**
 * Pages 0, 1, 2… from callAction; an empty page ends the list.
 */
fun <T : Any> simplePager(
    pageSize: Int = 30,
    callAction: suspend (page: Int) -> List<T>
): Flow<PagingData<T>> =
    Pager(PagingConfig(pageSize = pageSize, initialLoadSize = pageSize)) { SimplePagingSource(callAction) }.flow

class SimplePagingSource<T : Any>(private val callAction: suspend (page: Int) -> List<T>) :
    PagingSource<Int, T>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        // The first load has no key, so it starts at page 0.
        val page = params.key ?: 0
        return try {
            val data = callAction(page)
            // Page 0 returning 30 items gives prevKey null and nextKey 1. A later empty page gives
            // nextKey null, which stops appending.
            LoadResult.Page(data, if (page == 0) null else page - 1, if (data.isEmpty()) null else page + 1)
        } catch (e: Exception) {
            // The exception is handed to Paging as an error state that the UI can retry, instead
            // of crashing the flow.
            LoadResult.Error(e)
        }
    }

    /**
     * With no refresh key, a refresh always reloads from page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null
}
