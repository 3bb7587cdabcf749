/*
 * Receives the QQ sign-in result that MainActivity passes through Tencent.onActivityResultData. On
 * success it hands the token, its lifetime and the openid to BmobUtil; on error or cancel it
 * clears MeObj.loadingState.
 */
package com.velmelix.article.common

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.utils.BmobUtil
import com.velmelix.article.utils.showToast
import org.json.JSONObject

/**
 * The QQ sign-in answer: on success the QQ account signs in to Bmob.
 */
object QQLoginListener : IUiListener {
    override fun onComplete(response: Any?) {
        // The cast and getString throw if the response is not a JSONObject holding all three keys.
        val json = response as JSONObject
        BmobUtil.thirdSingupLogin(
            "qq",
            json.getString("access_token"),
            json.getString("expires_in"),
            json.getString("openid")
        )
    }

    override fun onError(e: UiError?) {
        showToast("登录失败")
        MeObj.loadingState = false
    }

    override fun onCancel() {
        MeObj.loadingState = false
    }
}
