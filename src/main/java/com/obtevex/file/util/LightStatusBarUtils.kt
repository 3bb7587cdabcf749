package com.obtevex.file.util

import android.app.Activity
import android.os.Build
import android.view.View

object LightStatusBarUtils {
    /** dark = true gives dark status bar icons, for a light status bar. */
    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }
}
