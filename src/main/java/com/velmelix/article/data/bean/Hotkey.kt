package com.velmelix.article.data.bean

/**
 * 热词
 */
data class Hotkey(
    var link: String?,
    var name: String?,
    var order: Int,
    var visible: Int
)
