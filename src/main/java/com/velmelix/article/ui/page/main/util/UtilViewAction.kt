/*
 * Actions UtilViewModel accepts; Utils starts fetching the tool list.
 */
package com.velmelix.article.ui.page.main.util

sealed class UtilViewAction {
    object Utils : UtilViewAction()
}
