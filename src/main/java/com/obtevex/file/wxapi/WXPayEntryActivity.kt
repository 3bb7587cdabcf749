/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the incoming intent to
 * MyApp.MSGAPI, which then calls onReq or onResp on this activity. onResp turns the result code
 * into a toast, refreshes MeObj.articleUserData through BmobUtil, clears VoucherObj.loadingState
 * and finishes the activity.
 */
package com.obtevex.file.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.velmelix.article.MyApp
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.ui.page.voucher.VoucherObj
import com.velmelix.article.utils.BmobUtil

class WXPayEntryActivity : ComponentActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When MSGAPI is null the safe call dispatches nothing, so onResp never runs and the
        // activity stays open.
        MyApp.MSGAPI?.handleIntent(intent, this)


    }
    override fun onReq(req: BaseReq) {
        println("请求")
    }

    override fun onResp(resp: BaseResp) {
        println("回调")
        // Any code not matched here, such as a positive value, falls through to the generic error
        // text.
        var text = when (resp.errCode) {
            -5 -> "支付验证失败"
            BaseResp.ErrCode.ERR_USER_CANCEL -> "支付关闭"
            BaseResp.ErrCode.ERR_OK -> "支付成功"
            -4 -> "支付中"
            else -> "支付错误"
        }
        BmobUtil.fetchUser({
            MeObj.articleUserData.value = it
        })
        VoucherObj.loadingState = false
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent)
        MyApp.MSGAPI?.handleIntent(intent, this)
    }
}
