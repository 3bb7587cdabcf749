package com.velmelix.article.ui.page.main.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class HomePageLazyColumnContent(
    private val viewModel: HomeViewModel,
    private val selTem: MutableState<String>,
) : Function1<LazyListScope, Unit> {
    /**
     * Emits two list items: fixed leading content first, then the template selection row.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item(content = `ComposableSingletons$HomePageKt`.`lambda-5`)
        val itemContent = HomePageItemContent(viewModel, selTem)
        lazyListScope.item { itemContent() }
    }
}
