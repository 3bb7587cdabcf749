/*
 * Top-level sizes: text in sp, which scales with the user's font setting, and spacing and corner
 * radius in dp.
 */
package com.velmelix.article.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val largeTitleSp = 26.sp
val secondTitleSp = 22.sp
val smallTitleSp = 16.sp

val buttonRadius = 12.dp
val horPad = 24.dp

/**
 * 正文文字大小
 */
val commonTextSize = 16.sp

/**
 * 提交文字大小
 */
val smallTextSize = 12.sp

/**
 * 正文文字大小
 */
val largeTextSize = 20.sp

/**
 * 用于对话框中的标题
 */
val h4 = 20.sp

/**
 * 用于对话框中内容或加粗小标题等
 */
val h5 = 16.sp
