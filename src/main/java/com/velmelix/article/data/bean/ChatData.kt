/*
 * Holds one chat message: its text and whether the user sent it.
 */
package com.velmelix.article.data.bean

data class ChatData(val isMe: Boolean, val content: String)
