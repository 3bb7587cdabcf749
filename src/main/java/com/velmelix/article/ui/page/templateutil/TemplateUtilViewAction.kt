/*
 * Actions that the template screen passes to TemplateUtilViewModel.dispatch.
 */
package com.velmelix.article.ui.page.templateutil

sealed class TemplateUtilViewAction {
    object RefreshList : TemplateUtilViewAction()
    data class CreateProject(val name: String, val author: String) : TemplateUtilViewAction()
}
