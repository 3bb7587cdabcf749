package com.velmelix.article.ui.page.main.util

import androidx.compose.runtime.mutableStateOf

/**
 * isRequest is Compose state, so screens reading it recompose when it changes. isOnReward is a
 * plain field and does not.
 */
object UtilObj {
    // 获取实用工具
    var isRequest = mutableStateOf(false)

    var isOnReward = false
}
