/*
 * Bmob-stored banner entry holding an image and optional text fields.
 */
package com.velmelix.article.data.bean

import cn.bmob.v3.BmobObject
import cn.bmob.v3.datatype.BmobFile

/**
 * Only img is non-null; the four string fields may each be absent.
 */
data class Banner(val qq:String?,val qun:String?,val link:String?,val dia:String?, val img:BmobFile) :BmobObject(){

}
