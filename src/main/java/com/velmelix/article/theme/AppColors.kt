/*
 * Holds a palette of named colors, each kept in Compose snapshot state, so any composable that
 * reads one recomposes when it changes. The constructor seeds every state. Only theme and primary
 * can be reassigned from outside; the rest have private setters and stay fixed after construction.
 */
package com.velmelix.article.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Theme.kt builds the palettes and the animated instance through this constructor.
 */
class AppColors(
    theme: Color,
    bg: Color,
    primary: Color,
    bGray: Color,
    tGray: Color,
    white: Color,
    black: Color,
    warn: Color,
    error: Color,
    success: Color,
    vipColor: Color,
    textPrimary: Color
) {
    // 适应主题色的颜色
    var theme by mutableStateOf(theme)
    var bg by mutableStateOf(bg)
        private set
    /**
     * Like theme, this has a public setter, so callers can swap the accent color in place without
     * building a new AppColors.
     */
    var primary by mutableStateOf(primary)
    var bGray by mutableStateOf(bGray)
        private set
    var tGray by mutableStateOf(tGray)
        private set

    var white by mutableStateOf(white)
        private set
    var black by mutableStateOf(black)
        private set

    var warn by mutableStateOf(warn)
        private set
    var error by mutableStateOf(error)
        private set
    var success by mutableStateOf(success)
        private set

    var textPrimary by mutableStateOf(textPrimary)
        private set
    var vipColor by mutableStateOf(vipColor)
        private set
}
