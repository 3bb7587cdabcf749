package com.velmelix.article.utils.pay

import java.net.URLEncoder
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Signs the order text on the pay server (the private key stays there). The callback gets the
 * URL-encoded sign, or "" when the server cannot be reached; an unsigned order then fails to pay.
 */
object SignUtils {
    fun sign(content: String, callback: (String) -> Unit) {
        thread {
            val sign = try {
                val request = Request.Builder()
                    .url("https://pay-server.example/alipay/sign.php?content=" + URLEncoder.encode(content, "UTF-8"))
                    .build()
                OkHttpClient().newCall(request).execute().body?.string() ?: ""
            } catch (e: Exception) {
                ""
            }
            callback(URLEncoder.encode(sign, "UTF-8"))
        }
    }
}
