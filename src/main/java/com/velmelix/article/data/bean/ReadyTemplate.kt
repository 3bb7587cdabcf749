/*
 * Bmob row describing a template file with its coin amount, uploader id, name, QQ, author, version
 * name and code, and md5; every field is non-null.
 */
package com.velmelix.article.data.bean

import cn.bmob.v3.BmobObject
import cn.bmob.v3.datatype.BmobFile

data class ReadyTemplate(
    //捐助币
    val jtb: Int,
    //模板
    val file: BmobFile,
    val userid: String,

    val name: String,
    //qq
    val qq: String,

    //作者
    val author: String,
    //VersionName
    val versionname: String,
    //VersionCode
    val versioncode: Long,
    //md5
    val md5: String


): BmobObject()
