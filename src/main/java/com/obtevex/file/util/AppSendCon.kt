/*
 * Fetches remote text on a background thread and shows the result on the UI thread, either as a
 * notice dialog or as an update prompt. Each network method starts its own Thread, blocks on an
 * HTTPS GET with 5-second connect and read timeouts, and reads the body with in2Str. All dialogs
 * and toasts are posted back through activity.runOnUiThread, because they must not be shown from
 * the worker thread. Any exception, including parse failures, ends as a toast of its message.
 */
package com.obtevex.file.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.Toast

import com.alibaba.fastjson.JSON

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL

import javax.net.ssl.HttpsURLConnection

class AppSendCon(internal val activity: Activity) {


fun appNotice(link:String) {
    Thread {
        try {
            val url = URL(link)
            val urlCon = url.openConnection() as HttpsURLConnection
            urlCon.connectTimeout = 5000
            urlCon.readTimeout = 5000
            urlCon.requestMethod = "GET"

            // Any status other than 200 does nothing here, unlike updateApp, which toasts a
            // network error.
            if (urlCon.getResponseCode() == 200) {
                val notice = in2Str(urlCon.getInputStream())
                activity.runOnUiThread {
                    AlertDialog.Builder(activity).setTitle("公告").setMessage(notice).show()
                }
            }
        } catch (e: Exception) {
            activity.runOnUiThread {
                toast(e.message)
            }
        }
    }.start()

}

    fun updateApp(link:String) {
        Thread {
            try {
                val url = URL(link)
                val urlCon = url.openConnection() as HttpsURLConnection
                urlCon.connectTimeout = 5000
                urlCon.readTimeout = 5000
                urlCon.requestMethod = "GET"

                if (urlCon.getResponseCode() == 200) {
                    val insStream = urlCon.getInputStream()
                    val result = in2Str(insStream)
                    // The body must be a JSON object holding a numeric "version", plus "updateCon"
                    // and "updateLink", which are shown and opened as strings.
                    val jsResult = JSON.parseObject(result)
                    val newVersion = Integer.parseInt(jsResult.get("version").toString())
                    val content = jsResult.get("updateCon")
                    val updateLink = jsResult.get("updateLink")
                    var pi: PackageInfo = activity.getApplicationContext().getPackageManager()
                            .getPackageInfo(activity.packageName, 0)
                    var version = pi.versionName
                    // versionName must parse as a whole number, or the parse throws and the catch
                    // shows a toast. For example, a server version of 5 against an installed "4"
                    // shows the dialog, while 4 against "4" shows nothing.
                    if (newVersion > Integer.parseInt(version)) {
                        activity.runOnUiThread {
                            AlertDialog.Builder(activity).setTitle("有新版本！").setMessage(content.toString())
                                .setNegativeButton("更新", { _, _ -> goBrowser(updateLink.toString())}).show()
                        }
                    }

                } else {
                    activity.runOnUiThread{
                        toast("网络错误")
                    }

                }
            } catch (e: Exception) {
                activity.runOnUiThread {
                    toast(e.message)
                }
            }

        }.start()
    }

internal fun toast(text: String?) {
    Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
}

internal fun in2Str(insStream: InputStream): String {
    // Reads in chunks of up to 524 bytes and appends only the l bytes actually read, so a short
    // final chunk adds no stale bytes.
    val bs = ByteArray(524)
    val fullBytes = ByteArrayOutputStream()

    while (true) {
        val l = insStream.read(bs) //读取长度   -1表示读取到了流的末尾

        if (l == -1) {
            break
        }

        fullBytes.write(bs, 0, l)
    }
    // The collected bytes are decoded as UTF-8 by Kotlin's String(ByteArray).
    return String(fullBytes.toByteArray())

}

internal fun goBrowser(url: String) {
    val intent = Intent()
    // A VIEW intent with a URI lets the system choose an app, usually a browser.
    intent.action = "android.intent.action.VIEW"
    val content_url = Uri.parse(url)
    intent.data = content_url
    activity.startActivity(intent)
}


}
