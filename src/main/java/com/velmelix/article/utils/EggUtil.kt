/*
 * Small Android helpers for the clipboard, a connectivity check, opening links or other apps
 * through intents, reading a picked file's display name, checking numbers and getting the user
 * agent. Every launch adds FLAG_ACTIVITY_NEW_TASK, so it can start from a non-Activity context
 * such as the application context. Each launcher reports failure its own way: goUri shows a toast,
 * joinQQGroup returns false, and openWeiXin checks for a launch intent before starting.
 */
package com.velmelix.article.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.WebSettings
import com.velmelix.article.MyApp

object EggUtil {
    fun copyText(context: Context, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    @Suppress("DEPRECATION")
    fun checkConnectNetwork(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo, as when no network exists, counts as not connected.
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun goBrowser(context: Context, url: String) {
        goUri(context, url)
    }

    // Opens any link (https, weixin://…) in the app that handles it
    fun goUri(context: Context, uri: String) {
        try {
            // Any exception here, such as no app handling the Uri, ends in the failure toast
            // instead of a crash.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            showToast("打开失败")
        }
    }

    // 打开 QQ 聊天
    fun goQq(context: Context, qq: String) {
        goUri(context, "mqqwpa://im/chat?chat_type=wpa&uin=$qq")
    }

    /**
     * 加入 QQ 群; false when no app opens the group page.
     */
    fun joinQQGroup(context: Context, key: String): Boolean {
        val intent = Intent()
        intent.data = Uri.parse(
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key"
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun openWeiXin(context: Context) {
        // A null intent means the package is not installed or has no launchable activity.
        val intent = context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
        if (intent == null) {
            showToast("请先安装微信")
            return
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    // The file name a picked Uri shows, or null
    fun getUriName(uri: Uri): String? {
        return try {
            // Only DISPLAY_NAME is requested, so column 0 holds it. A null cursor and an empty
            // cursor both fall back to the Uri's last path segment.
            MyApp.CONTEXT.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: uri.lastPathSegment
        } catch (e: Exception) {
            uri.lastPathSegment
        }
    }

    /**
     * Only integers in Int range pass: "-5" is true, while "12.5", "" and "9999999999" (beyond
     * Int.MAX_VALUE) are false.
     */
    fun isNumeric(str: String): Boolean = str.toIntOrNull() != null

    fun getUserAgent(context: Context): String {
        return try {
            // If the WebView user agent throws, the JVM http.agent property is used, then an empty
            // string.
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            System.getProperty("http.agent") ?: ""
        }
    }
}
