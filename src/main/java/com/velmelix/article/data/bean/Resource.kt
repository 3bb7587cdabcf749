package com.velmelix.article.data.bean

import cn.bmob.v3.datatype.BmobFile

/**
 * Unlike the other beans, not a BmobObject; only wraps one BmobFile.
 */
data class Resource(
    val file: BmobFile

)
