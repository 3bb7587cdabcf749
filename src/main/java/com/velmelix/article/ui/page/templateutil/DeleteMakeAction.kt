/*
 * Deletes the named folder under AppPath.MAKE with all its contents, then refreshes the list so
 * the removed entry disappears.
 */
package com.velmelix.article.ui.page.templateutil

import com.velmelix.article.common.AppPath
import java.io.File

internal class DeleteMakeAction constructor(
    private val item: String,
    private val viewModel: TemplateUtilViewModel
) : () -> Unit {
    override fun invoke() {
        File(AppPath.MAKE, item).deleteRecursively()
        viewModel.dispatch(TemplateUtilViewAction.RefreshList)
    }
}
