/*
 * Hilt-injected view model that holds the Me screen state in Compose state, seeds the user from
 * the Bmob session on creation, and then changes it only through dispatch. Each change replaces
 * the whole immutable MeViewStates with a copy, so readers of viewStates recompose.
 */
package com.velmelix.article.ui.page.main.me

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import cn.bmob.v3.BmobUser

import com.velmelix.article.data.bean.ArticleUserData

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MeViewModel @Inject constructor() : ViewModel() {

    /**
     * Backing Compose state; replacing its value is what triggers recomposition.
     */
    private var viewStatesState = mutableStateOf(MeViewStates())

    var viewStates: MeViewStates
        get() = viewStatesState.value
        private set(value) {
            viewStatesState.value = value
        }

    init {
        // If no one is logged in, the user stays null.
        val articleUserData = if (BmobUser.isLogin()) {
            BmobUser.getCurrentUser(ArticleUserData::class.java)
        } else {
            null
        }
        viewStates = viewStates.copy(articleUserData = articleUserData)
    }

    /**
     * The when covers every MeViewAction subtype, so adding a subtype means adding a branch here.
     */
    fun dispatch(action: MeViewAction) {
        when (action) {
            is MeViewAction.UpdateArticleUserData -> {
                updateArticleUserData(action.articleUserData)
            }
        }
    }

    private fun updateArticleUserData(articleUserData: ArticleUserData) {
        viewStates = viewStates.copy(articleUserData = articleUserData)
    }

}
