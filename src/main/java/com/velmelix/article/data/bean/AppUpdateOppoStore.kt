/*
 * Bmob-stored record describing one app release and its downloadable file.
 */
package com.velmelix.article.data.bean

import cn.bmob.v3.BmobObject
import cn.bmob.v3.datatype.BmobFile

/**
 * versionCode is typed as Number, so it accepts any numeric kind; force is a plain flag.
 */
data class AppUpdateOppoStore(
    val versionName: String,
    val versionCode: Number,
    val app: BmobFile,
    val force: Boolean,
    val content: String,
    val link: String
) : BmobObject()
