/*
 * Creates a new template project from the entered name and author. If both are non-empty, it
 * builds a config, creates the template, refreshes the list and hides the bottom sheet. Otherwise
 * it shows a toast and leaves the sheet open.
 */
package com.velmelix.article.ui.page.templateutil

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.velmelix.article.utils.make.MakeTemplate
import com.velmelix.article.utils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TemplateUtilSubmitAction constructor(
    private val viewModel: TemplateUtilViewModel,
    private val scope: CoroutineScope,
    private val projectName: MutableState<String>,
    private val projectAuthor: MutableState<String>,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        val name = getProjectName(projectName)
        val author = getProjectAuthor(projectAuthor)
        if (name.isNotEmpty() && author.isNotEmpty()) {
            val config = MakeTemplate.Config
                .name(getProjectName(projectName))
                .author(getProjectAuthor(projectAuthor))
                .build()
            MakeTemplate().create(config)
            viewModel.dispatch(TemplateUtilViewAction.RefreshList)
            // hide() suspends while the sheet animates, so it is launched on the given scope.
            scope.launch {
                sheetState.hide()
            }
        } else {
            showToast("数据不能为空")
        }
    }
}
