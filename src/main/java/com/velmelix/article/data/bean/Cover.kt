package com.velmelix.article.data.bean

import java.io.File

/**
 * A background picture from AppPath.BACK_PATH, like Font a local java.io.File.
 */
data class Cover(val file: File)
