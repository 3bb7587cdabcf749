/*
 * Runs a WeChat Pay app payment. pay posts an order to the v3 transactions endpoint, reads
 * prepay_id from the JSON reply, builds a PayReq and sends it through MyApp.MSGAPI. The
 * Authorization header and the PayReq signature are both fetched from a remote server by auth and
 * sign. Every step therefore makes blocking OkHttp calls, and pay must run off the main thread.
 */
package com.velmelix.article.utils.weixinpay

import cn.bmob.v3.BmobUser
import cn.bmob.v3.util.EncryptMD5
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.velmelix.article.MyApp
import com.velmelix.article.common.App
import com.velmelix.article.utils.EggUtil
import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object WXPayUtil {

    @Throws(IOException::class)
    fun pay(money: Int, stores: String) {
        // req calls its lambda synchronously; when MyApp.MSGAPI is null nothing is sent and only a
        // message is printed.
        val prepayid = JSON.parseObject(transactions(money,stores)).getString("prepay_id")
        req(prepayid) {
            if (MyApp.MSGAPI != null) {
                MyApp.MSGAPI?.sendReq(it)
            } else {
                println("失败")
            }
        }
    }

    @Throws(IOException::class)
    private fun req(prepayId: String, success: (PayReq) -> Unit) {
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // nonceStr is the MD5 text of a random integer from 1000 to 90000 inclusive. timeStamp is
        // whole seconds, so 12345678 ms becomes "12345".
        val nonceStr = EncryptMD5.setMD5((1000..90000).random().toString())
        val req = PayReq()
        req.appId = App.appid
        req.partnerId = App.mchid
        req.prepayId = prepayId
        req.packageValue = "Sign=WXPay"
        req.nonceStr = nonceStr
        req.timeStamp = timestamp
        //设置参数的签名
        val signmd5 = sign("appid=${App.appid}&timestamp=$timestamp&noncestr=${nonceStr}&prepayId=${prepayId}")
        req.sign = signmd5
        println("密钥"+signmd5)
        success(req)
    }

    @Throws(IOException::class)
    private fun transactions(money: Int, stores: String): String {
        val client = OkHttpClient()
        val amount = JSONObject()
        amount["total"] = money  //金额，单位是分
        amount["currency"] = "CNY"
        val json = JSONObject()
        json["appid"] = App.appid
        json["mchid"] = App.mchid   //商户号
        json["description"] = "App会员"   //商品描述
        json["out_trade_no"] = getOutTradeNo()  //商户订单号
        json["notify_url"] = "https://pay-server.example/weixin/pay/main/notify2.php" //通知地址
        json["amount"] = amount
        // The attach field joins the session token, user id and stores with commas, the same
        // three-part layout the Alipay order puts in body.
        json["attach"] = BmobUser.getCurrentUser().sessionToken+ "," + BmobUser.getCurrentUser().objectId + "," + stores
        val re = json.toJSONString()

        val body: RequestBody =
            re.toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://api.mch.weixin.qq.com/v3/pay/transactions/app")
            .post(body)
            .addHeader("User-Agent", EggUtil.getUserAgent(MyApp.CONTEXT))
            .addHeader("Accept", "application/json")
            .addHeader("Authorization", auth("https://api.mch.weixin.qq.com/v3/pay/transactions/app",json.toJSONString()))
            .build()
        val call = client.newCall(request)
        var cc = ""
        // The reply body is returned whatever the HTTP status; an absent body leaves the empty
        // string.
        call.execute().body?.string().apply {
            if (this != null) {
                cc = this
            }
        }
        val ms = "微信$cc"
        println(ms)
        return cc
    }

    @Throws(IOException::class)
    fun auth(url: String, body: String): String {
        val client = OkHttpClient()
        // The url and body are URL-encoded into the query with method fixed to POST, and the reply
        // text is used unchanged as the header value.
        val request = Request.Builder().url("https://pay-server.example/weixin/pay/main/auth.php?"+"url=${URLEncoder.encode(url, "UTF-8")}&method=POST&body=${URLEncoder.encode(body, "UTF-8")}")
            .build()
        val call = client.newCall(request)
        var cc = ""
        call.execute().body?.string().apply {
            if (this != null) {
                cc = this
            }
        }
        return cc
    }

    @Throws(IOException::class)
    fun sign(params:String): String {
        val client = OkHttpClient()
        val request = Request.Builder().url("https://pay-server.example/weixin/pay/main/sign.php?"+params)
            .build()
        val call = client.newCall(request)
        var cc = ""
        call.execute().body?.string().apply {
            if (this != null) {
                cc = this
            }
        }
        return cc
    }

    private fun getOutTradeNo(): String {
        val format = SimpleDateFormat("MMddHHmmss",
            Locale.getDefault())
        val date = Date()
        var key = format.format(date)
        val r: java.util.Random = java.util.Random()
        key += r.nextInt()
        // This uses the same 15-character cut as OrderInfoUtil2_0: ten MMddHHmmss digits followed
        // by the start of a random int.
        key = key.substring(0, 15)
        return key
    }

}
