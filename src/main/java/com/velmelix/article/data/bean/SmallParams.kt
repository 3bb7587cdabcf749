/*
 * Describes one input parameter of SmallData by name, hint, type and default.
 */
package com.velmelix.article.data.bean

data class SmallParams(val name: String, val hint: String, val type: String, val def: String)
