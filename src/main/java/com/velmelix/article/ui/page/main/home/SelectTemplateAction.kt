/*
 * Stores the chosen template name in the Compose state and in HomePageData.selTem, keeping both
 * equal.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.runtime.MutableState

internal class SelectTemplateAction(
    private val selTem: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        selTem.value = it
        HomePageData.selTem = it
    }
}
