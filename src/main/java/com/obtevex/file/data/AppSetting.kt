/*
 * Shared mutable storage paths, build version, remote links and colour strings kept as
 * process-wide singleton state.
 */
package com.obtevex.file.data

import android.os.Environment

object AppSetting {
    var localStoragePath = "${Environment.getExternalStorageDirectory().path}/"
    /**
     * Built once from localStoragePath when the object is first used, so later changes to
     * localStoragePath do not update it.
     */
    var fileStoragePath = localStoragePath+"山盒/"
    var extTablePath = ""
    const val VERSION = 0

    const val APP_LINK = "http://app.example"
    const val APP_CONTENT_LINK = "http://app.example/data/data.txt"

    const val FONT_COLOR = "#455a64"
    const val BACKGROUND_COLOR = "#ffffff"
    const val STRESS_COLOR = "#1DE9B6"
    const val STRESS__TRANS_COLOR = "#551DE9B6"
    const val TAB_NO_FOCUS_COLOR = "#cccccc"
}
