/*
 * Maps a list position to the key computed for that item.
 */
package com.velmelix.article.ui.page.templateutil

class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(i: Int) = key(items[i])
}
