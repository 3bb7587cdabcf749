/*
 * Composable that takes an icon name, colour, size and optional style; only iconName and color
 * must be passed.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun FontIcon(
    iconName: String,
    modifier: Modifier = Modifier,
    color: Color,
    fontSize: TextUnit = 0.sp,
    style: TextStyle? = null
) {
    // Draws nothing; the parameters are unused.
}
