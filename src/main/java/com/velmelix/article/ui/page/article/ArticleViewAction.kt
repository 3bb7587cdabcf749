/*
 * Sealed set of view actions: one data case carrying a Resource callback, plus two argument-free
 * objects.
 */
package com.velmelix.article.ui.page.article

import com.velmelix.article.data.bean.Resource

sealed class ArticleViewAction{
    data class DownloadResource(val callback:(resource: Resource)->Unit):ArticleViewAction()
    object GetCover:ArticleViewAction()
    object GetFont:ArticleViewAction()
}
