/*
 * Screen state; the view model replaces it through copy with a newly read name list.
 */
package com.velmelix.article.ui.page.templateutil

data class TemplateUtilViewStates(
    val list: ArrayList<String> = arrayListOf()
)
