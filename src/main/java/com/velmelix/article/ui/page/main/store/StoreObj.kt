/*
 * Singleton holding a mutable page number that starts at 0.
 */
package com.velmelix.article.ui.page.main.store

object StoreObj {

    var page: Int = 0

}
