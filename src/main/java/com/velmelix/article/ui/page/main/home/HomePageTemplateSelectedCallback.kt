/*
 * Stores a chosen template name in both the Compose state and HomePageData.selTem, keeping them
 * equal.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.runtime.MutableState

class HomePageTemplateSelectedCallback(private val selTem: MutableState<String>) : (String) -> Unit {

    override fun invoke(it: String) { selTem.value = it; HomePageData.selTem = it }
}
