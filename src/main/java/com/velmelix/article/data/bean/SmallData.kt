/*
 * Describes one tool: request source, icon source, result parsing and its input parameters.
 */
package com.velmelix.article.data.bean

import java.util.ArrayList

data class SmallData(
    val name: String,
    val vip: Boolean,
    val api: String, //网络请求提供
    val icon: String, //图标来源
    val result: String, //结果如何分析出来
    val smalls: ArrayList<SmallParams>
)
