package com.velmelix.article.ui.page.main.home

import androidx.compose.runtime.mutableStateOf

import com.velmelix.article.utils.SharedPref

object HomePageData {

    var isClickTem: Boolean by SharedPref(key = "click_tem", default = false)

    // 是否是手动浏览
    var browseOnly: Boolean by SharedPref(key = "browse_only", default = true)

    // 当前选择的模板
    var selTem: String by SharedPref(key = "sel_tem", default = "")

    // 每次组文章的字数
    var artSize: Int by SharedPref(key = "art_size", default = 800)

    // 是否“仅一次”设置
    var once: Boolean by SharedPref(key = "is_once", default = true)
    fun isOnce() = once

    // isOnce 启动时的值，作为可观察状态供界面使用
    private val isOState = mutableStateOf(once)
    var o: Boolean
        get() = isOState.value
        set(value) {
            // Updates only the in-memory state; persisted once keeps its old value, so this
            // change is lost on restart.
            isOState.value = value
        }

    var imp: Int by SharedPref(key = "imp", default = 1)
    var lastImp: Long by SharedPref(key = "last_imp", default = 0L)
    var frequencyReq: Int by SharedPref(key = "req", default = 0)
    /**
     * Not persisted; resets to false whenever the process restarts.
     */
    var reward = false
}
