package com.velmelix.article.ui.page.templateutil

import com.velmelix.article.utils.SharedPref

/**
 * Settings of the template maker, kept in the app's SharedPreferences through SharedPref.
 */
internal object AppConfig {
    // 模板自动更新
    const val SDK_ALR_AUTO_UP = "sdk_alr_auto_up"

    fun put(key: String, value: Boolean) {
        var stored by SharedPref(key, value)
        stored = value
    }
}

internal object SharedPreferencesUtil {
    fun getBoolean(key: String): Boolean {
        val stored by SharedPref(key, false)
        return stored
    }
}
