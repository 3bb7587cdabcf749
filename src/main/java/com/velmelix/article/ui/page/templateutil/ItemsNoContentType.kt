package com.velmelix.article.ui.page.templateutil

// Default content type for list items: none
object ItemsNoContentType : (Any?) -> Nothing? {
    /**
     * Ignores the item and always returns null, whatever the input.
     */
    override fun invoke(item: Any?) = null
}
