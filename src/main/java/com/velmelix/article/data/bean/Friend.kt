package com.velmelix.article.data.bean

import cn.bmob.v3.BmobObject
import cn.bmob.v3.datatype.BmobFile

/**
 * Bmob-stored entry with a name, a BmobFile icon and a link string.
 */
data class Friend(
    val name: String,
    val icon: BmobFile,
    val link: String
) : BmobObject(){
}
