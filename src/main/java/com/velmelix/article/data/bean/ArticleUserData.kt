/*
 * Extends the Bmob user account with extra profile and balance fields.
 */
package com.velmelix.article.data.bean

import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BmobDate
import cn.bmob.v3.datatype.BmobFile

/**
 * header and senior are fixed at construction; the other four are var, so they can change in
 * place.
 */
data class ArticleUserData(
    val header: BmobFile,
    val senior: Boolean,
    var jtb: Float,
    var videoAd: Float,
    var expire: BmobDate,
    var income: Float
) : BmobUser()
