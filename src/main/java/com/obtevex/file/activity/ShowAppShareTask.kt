/*
 * Runs on a worker thread to share the shown app's APK, by its source path and label, and then
 * resets the share button label on the UI thread.
 */
package com.obtevex.file.activity

import android.widget.TextView
import com.obtevex.file.R
import com.obtevex.file.util.EggUtil

class ShowAppShareTask internal constructor(private val app: ShowApp) : Runnable {
    override fun run() {
        // 分享安装包
        EggUtil.shareFile(
            app,
            app.appInfo?.source.toString(),
            app.appInfo?.name.toString()
        )
        // 恢复默认状态
        app.runOnUiThread(
            Runnable {
                app.findViewById<TextView>(R.id.show_share_app_text).text = "分享软件"
            }
        )
    }
}
