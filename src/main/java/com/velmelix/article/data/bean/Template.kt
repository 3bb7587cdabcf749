/*
 * Bmob row for a template file with coin amount, uploader, name, QQ, author and version fields;
 * unlike ReadyTemplate, it carries a download count and nullable version fields.
 */
package com.velmelix.article.data.bean

import cn.bmob.v3.BmobObject
import cn.bmob.v3.datatype.BmobFile

/**
 * Only down is a var, so the download count can be changed after construction, and it may be null.
 */
data class Template(
    //捐助币
    val jtb: Int,
    //模板
    val file: BmobFile,
    val userid: String,
    //模板名称
    val name: String,
    //qq
    val qq: String,
    //作者
    val author: String,
    // 下载次数
    var down: Int?,
    //VersionName
    val versionname: String?,
    //VersionCode
    val versioncode: Long?


): BmobObject()
