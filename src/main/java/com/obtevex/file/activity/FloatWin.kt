/*
 * Puts a 48dp round button labelled 截 over other apps and passes taps on it to the caller's
 * callback. Without the overlay permission, show resets ScreenCaptureInfo.isStart, shows a toast
 * and opens the system permission page instead, adding no window.
 */
package com.obtevex.file.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.obtevex.file.data.AppSetting
import com.obtevex.file.data.ScreenCaptureInfo
import com.obtevex.file.util.EggUtil

/** A round floating button over every app; a tap hands its root view to [onTap]. */
class FloatWin(private val activity: Activity, private val onTap: (View) -> Unit) {
    fun show() {
        // Settings.canDrawOverlays exists only from API 23, so older systems skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            // The capture button may be tapped again once the permission is granted.
            ScreenCaptureInfo.isStart = false
            EggUtil.toast(activity, "请授予悬浮窗权限")
            activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}")))
            return
        }
        val root = TextView(activity).apply {
            text = "截"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            EggUtil.setViewRadius(this, AppSetting.STRESS_COLOR, 1, AppSetting.STRESS_COLOR, 200f)
            setOnClickListener { onTap(it) }
        }
        // dp2px rounds to the nearest pixel: at density 3.0, 48dp gives 144.5, truncated to 144px.
        val size = EggUtil.dp2px(activity, 48f)
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath while the button still takes
        // touches.
        val params = WindowManager.LayoutParams(size, size, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        (activity.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(root, params)
    }
}
