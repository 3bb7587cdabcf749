/*
 * Immutable store screen state: tab titles and banners, both empty by default.
 */
package com.velmelix.article.ui.page.main.store

import com.velmelix.article.data.bean.Banner

data class StoreViewStates(
    val storeTitle: List<String> = emptyList(),
    val banners: ArrayList<Banner> = arrayListOf()
)
