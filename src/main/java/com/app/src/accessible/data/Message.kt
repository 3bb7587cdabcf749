package com.app.src.accessible.data

/**
 * ACTION_PACK defaults to this package's name unless a caller supplies another.
 */
data class Message(
    val ACTION_PACK: String = "com.app.src.accessible"
)
