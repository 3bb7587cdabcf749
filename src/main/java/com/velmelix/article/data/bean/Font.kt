package com.velmelix.article.data.bean

import cn.bmob.v3.BmobObject
import java.io.File

/**
 * Bmob record naming a font; its file is a local java.io.File, not a BmobFile.
 */
data class Font(val name:String,val file:File):BmobObject(){
}
