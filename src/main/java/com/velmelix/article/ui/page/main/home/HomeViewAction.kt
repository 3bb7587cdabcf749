/*
 * Closed set of intents the home view model accepts through dispatch.
 */
package com.velmelix.article.ui.page.main.home

sealed class HomeViewAction {
    object UpdateTem : HomeViewAction()
}
