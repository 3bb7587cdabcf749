/*
 * Lists the actions the template view model accepts; GetTemplate is the only one.
 */
package com.velmelix.article.ui.page.template

sealed class TemplateViewAction {
    object GetTemplate : TemplateViewAction()
}
