/*
 * Holds shared state for the tools feature and posts a tool's parameters as a form to the URL
 * stored under "api" in that tool's JSON. The call is enqueued on OkHttp's dispatcher, so the
 * callback runs off the calling thread. UtilViewModel sets isRequest to true when its tool-list
 * fetch ends.
 */
package com.velmelix.article.ui.page.main.util

import androidx.compose.runtime.mutableStateOf
import com.alibaba.fastjson.JSONObject
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object UtilObj {
    // 获取实用工具
    var isRequest = mutableStateOf(false)

    var isOnReward = false

    // 调用工具的 api：参数以表单提交，结果为响应文本（失败时为空）
    fun request(json: JSONObject, params: Map<String, String>, callBack: (String) -> Unit) {
        val body = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        OkHttpClient().newCall(Request.Builder().url(json.getString("api")).post(body).build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = callBack("")

                // Every HTTP status, errors included, arrives here, and the body text is passed on
                // unchanged.
                override fun onResponse(call: Call, response: Response) = callBack(response.body?.string() ?: "")
            })
    }
}
