/*
 * Browse-only exit from the agreement dialog: dismisses it through the callback, then marks
 * HomePageData as browse-only.
 */
package com.velmelix.article.ui.widgets

import com.velmelix.article.ui.page.main.home.HomePageData

internal class AgreementBrowseOnlyAction(
    private val onDismissRequest: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismissRequest()
        HomePageData.browseOnly = true
    }
}
