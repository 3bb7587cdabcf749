/*
 * Maps a list position to the content type of the item at that index.
 */
package com.velmelix.article.ui.page.templateutil

class ItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(i: Int) = contentType(items[i])
}
