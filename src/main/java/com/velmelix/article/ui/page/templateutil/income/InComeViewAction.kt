/*
 * Defines the single action, fetching income, that InComeViewModel handles.
 */
package com.velmelix.article.ui.page.templateutil.income

sealed class InComeViewAction {
    object GetInCome : InComeViewAction()
}
