/*
 * Holds settings values, each pairing a SharedPref-backed property with a Compose state seeded
 * from it once when the object initializes. The public property reads and writes only that state,
 * so callers must also assign the storage property to persist a change.
 */
package com.velmelix.article.ui.page.setting

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import com.velmelix.article.utils.SharedPref

object SettingPageData {
    var itemWidth = 0.dp

    var isDarkStorage by SharedPref("is_dark", false)
    private var isDarkState = mutableStateOf<Boolean>(isDarkStorage)
    var isDark
        get() = isDarkState.value
        set(value) {
            isDarkState.value = value
        }
    /**
     * The getter of isDark compiles to a JVM method named isDark(), so this function needs a
     * different JVM name to avoid a signature clash.
     */
    @JvmName("isDarkNow")
    fun isDark(): Boolean = isDark

    var newFeed by SharedPref("new_feed", true)

    private var mNewFeedState = mutableStateOf<Boolean>(newFeed)
    var mNewFeed
        get() = mNewFeedState.value
        set(value) {
            mNewFeedState.value = value
        }

    var theme by SharedPref("theme", "#30B89C")
    private var themeStateState = mutableStateOf<String>(theme)
    var themeState
        get() = themeStateState.value
        set(value) {
            themeStateState.value = value
        }
}
