package com.velmelix.article.data.bean

/**
 * Generic envelope pairing a data payload of type T with an error code and message.
 */
data class BasicBean<T>(var data: T, var errorCode: Int, var errorMsg: String)
