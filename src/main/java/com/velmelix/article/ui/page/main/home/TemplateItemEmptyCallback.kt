/*
 * No-op callback for template items that need an action but do nothing.
 */
package com.velmelix.article.ui.page.main.home

internal object TemplateItemEmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
