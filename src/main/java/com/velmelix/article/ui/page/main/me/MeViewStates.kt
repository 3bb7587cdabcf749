/*
 * Immutable snapshot of the Me screen state; the user is null when logged out.
 */
package com.velmelix.article.ui.page.main.me

import com.velmelix.article.data.bean.ArticleUserData

data class MeViewStates(
    val articleUserData: ArticleUserData? = null,
)
