/*
 * Callback that deletes a template by its file name and reports the outcome in a toast.
 */
package com.velmelix.article.ui.page.main.home

import com.velmelix.article.utils.TemplateUtil
import com.velmelix.article.utils.showToast

import java.io.File

internal class DeleteTemplateAction(
    private val tem: File,
    private val viewModel: HomeViewModel,
) : () -> Unit {
    override fun invoke() {
        if (TemplateUtil.delTem(tem.name)) {
            // Reloading the list from disk after a successful delete keeps the shown templates in
            // step with the folder.
            viewModel.dispatch(HomeViewAction.UpdateTem)
            showToast("删除成功")
        } else {
            showToast("删除失败")
        }
    }
}
