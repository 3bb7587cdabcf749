package com.velmelix.article.data.bean

import cn.bmob.v3.BmobObject
import cn.bmob.v3.datatype.BmobFile

/**
 * A Bmob row that only wraps one BmobFile (the resource zip).
 */
data class Resource(
    val file: BmobFile

) : BmobObject()
