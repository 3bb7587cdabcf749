package com.velmelix.article.theme

import androidx.compose.ui.graphics.Color

/**
 * Literals are 0xAARRGGBB; the leading FF makes every color fully opaque.
 */
val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

// 白色
val White = Color(0xFFFFFFFF)
val Gray = Color(0xFFB7B7B7)
val Gray200 = Color(0xFFE2E2E2)
// 黑色
val Black = Color(0xFF222222)
val Black300 = Color(0xFF333333)
val Black500 = Color(0xFF3E4045)
val Blue = Color(0xFF2786F2)

val Blue500 = Color(0xFF0251FF)
val Blue800 = Color(0xFF3366CC)

val Yellow = Color(0xFFFBC900)

val Green = Color(0xFF9DD3A8)

val BlackGray = Color(0xFFCCCCCC)

val Info = Color(0xFF018786)

/**
 * The 0X prefix is the same hex literal as 0x.
 */
val Warn = Color(0XFFD87831)

val Green3 = Color(0xFF67BF63)

val Red2 = Color(0XFFDD302E)
