/*
 * Intents for the store screen; Banners asks for banner data through a callback.
 */
package com.velmelix.article.ui.page.main.store

import com.velmelix.article.data.bean.Banner

sealed class StoreViewAction {
    data class Banners(val callback: (ArrayList<Banner>) -> Unit) : StoreViewAction()
}
