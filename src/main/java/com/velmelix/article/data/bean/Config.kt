/*
 * Holds one string value as a Bmob cloud object.
 */
package com.velmelix.article.data.bean

import cn.bmob.v3.BmobObject

data class Config(val con: String) : BmobObject()
