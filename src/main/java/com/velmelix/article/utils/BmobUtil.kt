/*
 * Wraps the Bmob SDK for user sessions: it reads the cached current user, starts QQ login through
 * MyApp.mTen, refreshes the user record from the server, and signs in with third-party auth data.
 * thirdSingupLogin chains loginWithAuthData into fetchUser and writes the result into MeObj.
 */
package com.velmelix.article.utils

import android.app.Activity
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FetchUserInfoListener
import cn.bmob.v3.listener.LogInListener
import com.velmelix.article.MyApp
import com.velmelix.article.common.QQLoginListener
import com.velmelix.article.data.bean.ArticleUserData
import com.velmelix.article.ui.page.main.me.MeObj
import org.json.JSONObject

object BmobUtil {
    val user: ArticleUserData
        @JvmName("user") get() = getUser()

    fun getUser(): ArticleUserData {
        return BmobUser.getCurrentUser(ArticleUserData::class.java)
    }

    fun login(context: Activity) {
        val mTen = MyApp.mTen
        // Login starts only when a Tencent instance exists and its session is not valid,
        // requesting the "all" scope.
        if (mTen != null && !mTen.isSessionValid) {
            mTen.login(context, "all", QQLoginListener)
        }
    }

    fun fetchUser(
        success: (ArticleUserData?) -> Unit = {},
        error: (BmobException) -> Unit = {}
    ) {
        // With no logged-in session, neither callback runs.
        if (BmobUser.isLogin()) {
            try {
                BmobUser.fetchUserInfo(object : FetchUserInfoListener<ArticleUserData>() {
                    override fun done(user: ArticleUserData?, e: BmobException?) {
                        if (e == null) {
                            success(user)
                        } else {
                            error(e)
                        }
                    }
                })
            } catch (e: Exception) {
                // An exception thrown while starting the request shows a network toast and calls
                // neither success nor error.
                showToast("网络异常，请重试")
            }

        }
    }

    /**
     * The four strings are packed into one BmobThirdUserAuth.
     */
    fun thirdSingupLogin(snsType: String, accessToken: String, expiresIn: String, userId: String) {
        BmobUser.loginWithAuthData(
            BmobUser.BmobThirdUserAuth(snsType, accessToken, expiresIn, userId),
            object : LogInListener<JSONObject>() {
                override fun done(user: JSONObject?, e: BmobException?) {
                    if (e == null) {
                        // After auth succeeds, the full user record is fetched before MeObj is
                        // updated; loadingState is cleared whether that fetch succeeds or fails.
                        fetchUser(success = {
                            showToast("登录成功")
                            MeObj.articleUserData.value = it
                            MeObj.loadingState = false
                        }, error = {
                            showToast("登录失败")
                            MeObj.loadingState = false
                        })
                    } else {
                        // When auth fails, the returned JSONObject is ignored and the loading flag
                        // is cleared.
                        showToast("登录失败")
                        MeObj.loadingState = false
                    }
                }
            }
        )
    }
}
