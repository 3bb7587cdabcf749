/*
 * Intents the Me screen sends into MeViewModel.dispatch to change its state.
 */
package com.velmelix.article.ui.page.main.me

import com.velmelix.article.data.bean.ArticleUserData

sealed class MeViewAction {
    data class UpdateArticleUserData(val articleUserData: ArticleUserData) : MeViewAction()
}
