package com.velmelix.article.ui.page.article

import android.graphics.Color
import androidx.compose.runtime.MutableState
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.utils.showToast
import java.io.File

/**
 * Must run on the main thread, because it shows a toast, writes Compose state and may recolor the
 * TextView.
 */
suspend fun notifySaved(selCover:File,loadDiaState:MutableState<Boolean>){
    showToast("已保存到相册")
    loadDiaState.value = false
    // Without a cover image in dark mode, the text goes back to white after saving
    if (!selCover.exists() && SettingPageData.isDark)
        ArticleObj.textView?.setTextColor(Color.WHITE)
}
