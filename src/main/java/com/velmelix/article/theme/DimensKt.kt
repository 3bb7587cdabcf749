package com.velmelix.article.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Sp sizes follow the user's font scale; dp paddings and radii do not.
 */
val LargeTitleSp = 26.sp
val SecondTitleSp = 22.sp
val SmallTitleSp = 16.sp

val ButtonRadius = 12.dp
val HorPad = 24.dp

/**
 * 正文文字大小
 */
val CommonTextSize = 16.sp

/**
 * 提交文字大小
 */
val SmallTextSize = 12.sp

/**
 * 正文文字大小
 */
val LargeTextSize = 20.sp

/**
 * 用于对话框中的标题
 */
val H4 = 20.sp

/**
 * 用于对话框中内容或加粗小标题等
 */
val H5 = 16.sp
