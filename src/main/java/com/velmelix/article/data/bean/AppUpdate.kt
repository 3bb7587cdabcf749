package com.velmelix.article.data.bean

import cn.bmob.v3.BmobObject
import cn.bmob.v3.datatype.BmobFile

/**
 * 应用升级表
 */
data class AppUpdate(
        val versionName:String,      // 版本名
        val versionCode: Number,     // 版本号
        val app:BmobFile,            // 应用文件
        val force:Boolean,           // 是否强制更新
        val content:String,          // 更新内容
        val link:String              // 链接
): BmobObject()
