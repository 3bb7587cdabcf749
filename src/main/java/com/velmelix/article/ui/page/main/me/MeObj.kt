/*
 * Process-wide holder for the signed-in user and a loading flag, both backed by Compose state so
 * composables reading them recompose on change; the user is read from the Bmob session on first
 * access.
 */
package com.velmelix.article.ui.page.main.me

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy

import cn.bmob.v3.BmobUser

import com.velmelix.article.data.bean.ArticleUserData

object MeObj {

    /**
     * The never-equal policy makes every assignment notify readers, even when the same instance is
     * assigned again.
     */
    var articleUserData: MutableState<ArticleUserData?> = mutableStateOf(null, neverEqualPolicy())

    private val loadingStateHolder = mutableStateOf(false)

    var loadingState: Boolean
        get() = loadingStateHolder.value
        set(value) {
            loadingStateHolder.value = value
        }

    /**
     * Runs once, on first access to the object.
     */
    init {
        if (BmobUser.isLogin()) {
            articleUserData.value = BmobUser.getCurrentUser(ArticleUserData::class.java)
        }
    }
}
