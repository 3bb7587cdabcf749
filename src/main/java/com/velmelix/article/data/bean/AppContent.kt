/*
 * Immutable value holding two strings: a content body and its created value.
 */
package com.velmelix.article.data.bean

data class AppContent(
    val content: String,
    val created: String
)
