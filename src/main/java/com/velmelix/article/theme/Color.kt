/*
 * Fixed color constants as top-level values. Each hex literal is ARGB with alpha in the top byte,
 * and every value here starts with FF, so all of them are fully opaque.
 */
package com.velmelix.article.theme

import androidx.compose.ui.graphics.Color

val purple200 = Color(0xFFBB86FC)
val purple500 = Color(0xFF6200EE)
val purple700 = Color(0xFF3700B3)
val teal200 = Color(0xFF03DAC5)

// 白色
val white = Color(0xFFFFFFFF)
val gray = Color(0xFFB7B7B7)
val gray200 = Color(0xFFE2E2E2)
// 黑色
val black = Color(0xFF222222)
val black300 = Color(0xFF333333)
val black500 = Color(0xFF3E4045)
val blue = Color(0xFF2786F2)

val blue500 = Color(0xFF0251FF)
val blue800 = Color(0xFF3366CC)

val yellow = Color(0xFFFBC900)

val green = Color(0xFF9DD3A8)

val blackGray = Color(0xFFCCCCCC)

val info = Color(0xFF018786)

/**
 * The uppercase 0X prefix is the same hexadecimal literal form as 0x.
 */
val warn = Color(0XFFD87831)

val green3 = Color(0xFF67BF63)

val red2 = Color(0XFFDD302E)
