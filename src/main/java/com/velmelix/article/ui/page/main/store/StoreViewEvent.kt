/*
 * Closed set of store page events, both objects carrying no data.
 */
package com.velmelix.article.ui.page.main.store

sealed class StoreViewEvent {
    object  CallTemplates : StoreViewEvent()
    object Error : StoreViewEvent()
}
