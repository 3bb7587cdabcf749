/*
 * Builds the Alipay parameter maps for account authorization and app payment, then turns a map
 * into the URL-encoded order string and the "sign=" part. buildOrderParamMap fills the payment
 * fields. buildOrderParam joins them in map iteration order, while getSign joins the same pairs
 * sorted by key with raw values before calling SignUtils.sign. Both joiners expect a map with at
 * least one entry.
 */
package com.velmelix.article.utils.pay

import cn.bmob.v3.BmobUser
import com.alibaba.fastjson.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Random
import kotlin.text.trimIndent

/**
 * 功能：获取支付宝支付参数信息
 */
object OrderInfoUtil2_0 {

    /**
     * Returns a new HashMap of fixed authorization fields plus the given ids; rsa2 only switches
     * sign_type between "RSA2" and "RSA".
     */
    fun buildAuthInfoMap(
        pid: String,
        app_id: String,
        target_id: String,
        rsa2: Boolean
    ): Map<String, String> {
        val keyValues: MutableMap<String, String> = HashMap()
        keyValues["app_id"] = app_id
        // 商户签约拿到的pid
        keyValues["pid"] = pid
        keyValues["apiname"] = "com.alipay.account.auth"
        keyValues["methodname"] = "alipay.open.auth.sdk.code.get"
        keyValues["app_name"] = "mc"
        keyValues["biz_type"] = "openservice"
        keyValues["product_id"] = "APP_FAST_LOGIN"
        keyValues["scope"] = "kuaijie"
        keyValues["target_id"] = target_id
        keyValues["auth_type"] = "AUTHACCOUNT"
        keyValues["sign_type"] = if (rsa2) "RSA2" else "RSA"
        return keyValues
    }

    fun buildOrderParamMap(app_id: String, rsa2: Boolean, money: String, stores: String): Map<String, String> {
        val keyValues: MutableMap<String, String> = HashMap()
        val jsonObject = JSONObject()
        jsonObject.put("token", BmobUser.getCurrentUser().sessionToken)
        jsonObject.put("userid", BmobUser.getCurrentUser().objectId)
        keyValues["app_id"] = app_id
        // The JSON body field joins the current Bmob user's session token, object id and stores
        // with commas. out_trade_no is generated again on every call, and money is inserted as
        // text unchanged.
        var param = """
            {"timeout_express":"30m","product_code":"QUICK_MSECURITY_PAY","total_amount":"$money","subject":"1","body":"${BmobUser.getCurrentUser().sessionToken},${BmobUser.getCurrentUser().objectId},$stores","out_trade_no":"${getOutTradeNo()}"}
        """.trimIndent()
        keyValues["biz_content"] = param
        keyValues["charset"] = "utf-8"
        keyValues["method"] = "alipay.trade.app.pay"
        keyValues["sign_type"] = if (rsa2) "RSA2" else "RSA"
        val date = Date(System.currentTimeMillis())
        val key = "yyyy-MM-dd HH:mm:ss"
        val format = SimpleDateFormat(key)
        keyValues["timestamp"] = format.format(date)
        keyValues["version"] = "1.0"
        keyValues["notify_url"] = "https://pay-server.example/pay/app_notify5.php"
        return keyValues
    }

    /**
     * 构造支付订单参数列表
     */
    fun buildOrderParam(map: Map<String, String>): String {
        val keys: MutableList<String> = ArrayList(map.keys)
        val sb = StringBuilder()
        // Every key but the last gets a trailing "&" and the last key is appended on its own, so
        // no separator is left at the end. With one key the loop is skipped; an empty map makes
        // keys[-1] throw.
        for (i in 0 until keys.size - 1) {
            val key = keys[i]
            sb.append(buildKeyValue(key, map[key], true))
            sb.append("&")
        }
        val tailKey = keys[keys.size - 1]
        sb.append(buildKeyValue(tailKey, map[tailKey], true))
        return sb.toString()
    }

    /**
     * 拼接键值对
     */
    private fun buildKeyValue(key: String, value: String?, isEncode: Boolean): String {
        val sb = StringBuilder()
        sb.append(key)
        sb.append("=")
        // buildOrderParam passes true so values are percent-encoded as UTF-8, whereas getSign
        // passes false so the signed text keeps raw values.
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                sb.append(value)
            }
        } else {
            sb.append(value)
        }
        return sb.toString()
    }

    interface CallBack {
        fun success(sign: String)
    }

    /**
     * 功能：对订单做RSA 签名
     */
    fun getSign(map: Map<String, String>, callBack: CallBack) {
        val keys: MutableList<String> = ArrayList(map.keys)
        // key排序
        Collections.sort(keys)
        val authInfo = StringBuilder()
        for (i in 0 until keys.size - 1) {
            val key = keys[i]
            authInfo.append(buildKeyValue(key, map[key], false))
            authInfo.append("&")
        }
        val tailKey = keys[keys.size - 1]
        authInfo.append(buildKeyValue(tailKey, map[tailKey], false))
        // Whatever SignUtils.sign passes back is prefixed with "sign=" before it reaches the
        // callback, so the caller can append it after "&".
        SignUtils.sign(authInfo.toString()) {
            callBack.success("sign=$it")
        }
    }

    /**
     * 功能：商户订单号
     */
    private fun getOutTradeNo(): String {
        val format = SimpleDateFormat("MMddHHmmss", Locale.getDefault())
        val date = Date()
        var key = format.format(date)

        val r = Random()
        key += r.nextInt()
        // Keeps the ten MMddHHmmss digits plus the first five characters of the random int's text;
        // for example, 1234567890 contributes "12345", and a negative int contributes "-" first.
        key = key.substring(0, 15)
        return key
    }
}
