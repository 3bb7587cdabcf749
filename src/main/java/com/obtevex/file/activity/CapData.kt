package com.obtevex.file.activity

import android.app.Activity
import android.content.Intent
import android.view.accessibility.AccessibilityNodeInfo
import com.obtevex.file.util.ScreenCaptureUtilInterface

object CapData {
    /**
     * These values match Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so resultCode can be
     * compared directly.
     */
    const val OK = -1
    const val RUNING = 1
    const val CANCELED = 0
    var resultCode: Int = 0
    var intentData: Intent? = null
    var currentState: Int = 0
    var isStart :Boolean= false
    var activity: Activity? = null
    var rootNode:AccessibilityNodeInfo? = null
    const val CODE = 1001
    var screenCaptureUtilInterface: ScreenCaptureUtilInterface? = null
}
