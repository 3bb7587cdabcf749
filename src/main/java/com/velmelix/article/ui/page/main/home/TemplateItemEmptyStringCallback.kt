/*
 * No-op string callback that ignores its argument, for template items needing one.
 */
package com.velmelix.article.ui.page.main.home

internal object TemplateItemEmptyStringCallback : (String) -> Unit {
    override fun invoke(it: String) {

    }
}
