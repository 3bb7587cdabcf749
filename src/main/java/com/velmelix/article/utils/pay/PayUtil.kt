/*
 * Starts an Alipay app payment: it builds and signs an order through OrderInfoUtil2_0, then runs
 * PayTask on a new thread and reports the outcome through the caller's success or error lambda. A
 * Handler separately turns SDK_PAY_FLAG messages into toasts.
 */
package com.velmelix.article.utils.pay

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.velmelix.article.MyApp
import com.velmelix.article.utils.showToast

object PayUtil {

    private const val SDK_PAY_FLAG = 1


    private const val SDK_AUTH_FLAG = 2

    /**
     * Handles only messages whose what is SDK_PAY_FLAG and whose obj is the result map. Status
     * "9000" toasts success and any other status toasts failure.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                @Suppress("UNCHECKED_CAST")
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultInfo: String = payResult.result
                val resultStatus: String = payResult.resultStatus
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功")
                } else {
                    showToast("支付失败")
                }
            }
        }
    }


    /**
     * 支付宝支付业务
     */

    fun payV2(money: String, success: () -> Unit, error: () -> Unit, stores: String) {

        // With an empty APPID, a toast is shown and nothing is built or signed.
        if (TextUtils.isEmpty(APPID)) {
            showToast("错误: 需要配置 PayDemoActivity 中的 APPID 和 RSA_PRIVATE")
            return
        }

        val rsa2 = true
        val params = OrderInfoUtil2_0.buildOrderParamMap(APPID, rsa2, money, stores)
        // The order string and the signature both read the same params map, so the signed fields
        // match the encoded ones.
        val orderParam = OrderInfoUtil2_0.buildOrderParam(params)

        OrderInfoUtil2_0.getSign(params, object : OrderInfoUtil2_0.CallBack {
            override fun success(sign: String) {
                val orderInfo = "$orderParam&$sign"
                // The PayTask call waits for the payment to finish, so it runs on its own thread,
                // and success or error are invoked there. MyApp.CONTEXT must be an Activity or the
                // cast throws.
                val payRunnable = Runnable {
                    val alipay = PayTask(MyApp.CONTEXT as Activity)
                    val result = alipay.payV2(orderInfo, true)
                    val payResult = PayResult(result)
                    val resultInfo: String = payResult.result
                    val resultStatus: String = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        success()
                    } else {
                        error()
                    }
                }
                @Suppress("DEPRECATION") val payThread = Thread(payRunnable)
                payThread.start()
            }
        })
    }

    //支付宝appid
    private const val APPID: String = "YOUR_ALIPAY_APP_ID"
    // 商户私钥
    private const val RSA_PRIVATE: String = ""

}
