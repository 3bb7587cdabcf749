/*
 * Redeems a card key entered by the user: invoking the action opens an input dialog, then sends
 * the trimmed, URL-encoded key with the current user's id and session token in an asynchronous
 * HTTP GET. VoucherObj.loadingState is set true before the request and cleared on every outcome
 * inside the supplied coroutine scope.
 */
package com.velmelix.article.ui.page.voucher

import android.content.Context
import cn.bmob.v3.BmobUser
import com.lxj.xpopup.XPopup
import com.velmelix.article.utils.BmobUtil
import com.velmelix.article.utils.showToast
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Implements the no-argument function type, so an instance can be passed wherever a () -> Unit
 * callback is expected.
 */
class CardRechargeAction(
    private val ctx: Context,
    private val scope: CoroutineScope
) :
    () -> Unit {
    override fun invoke() {
        showRechargeDialog()
    }

    private fun showRechargeDialog() {
        XPopup.Builder(ctx).asInputConfirm("卡密充值", "请输入卡密") { key ->
            VoucherObj.loadingState = true
            val okHttpClient = OkHttpClient()
            val request = Request.Builder()
            // enqueue returns at once and its callbacks run on OkHttp's threads, so each state
            // change is launched in scope.
            okHttpClient.newCall(
                request.url(
                    "https://api.example/pay/cardkey2" +
                            ".php?type=check&key=${URLEncoder.encode(key.trim(), "UTF-8")}&userid=${BmobUser.getCurrentUser().objectId}&token=${BmobUser.getCurrentUser().sessionToken}"
                ).build()
            ).enqueue(object : Callback {
                // A network failure only clears the loading flag and shows no message.
                override fun onFailure(call: Call, e: IOException) {
                    scope.launch {
                        VoucherObj.loadingState = false
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Only an exact body of "true" counts as success; any other body, including an
                    // empty or missing one, shows the used-key message.
                    if (response.body?.string() == "true") {
                        scope.launch {
                            showToast("充值成功")
                            VoucherObj.loadingState = false
                            // After a successful redeem, the current user is refetched with an
                            // empty callback.
                            BmobUtil.fetchUser { }
                        }
                    } else {
                        scope.launch {
                            showToast("卡密已使用")
                            VoucherObj.loadingState = false
                        }
                    }
                }
            })
        }.show()
    }
}
