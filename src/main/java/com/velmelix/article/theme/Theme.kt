/*
 * Picks a light or dark colour set, animates each colour over 600 ms, tints the system bars with
 * the animated background and provides the result through LocalAppColors. The light set is
 * recoloured in place from the stored theme string each time it is chosen. Composables outside
 * ArticleTheme read the light set.
 */
package com.velmelix.article.theme

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.velmelix.article.ui.page.setting.SettingPageData

private val DarkColorPalette = AppColors(
    theme = black500,
    bg = black300,
    primary = Color(0xFF548AFF),
    bGray = blackGray,
    tGray = blackGray,
    white = white,
    black = black,
    warn = warn,
    error = red2,
    success = green3,
    vipColor = blue,
    textPrimary = white
)

private val LightColorPalette = AppColors(
    theme = blue500,
    bg = white,
    primary = blue500,
    bGray = gray200,
    tGray = gray,
    white = white,
    black = black,
    warn = warn,
    error = red2,
    success = green3,
    vipColor = blue,
    textPrimary = black300
)

/**
 * The default is the light palette object itself, so it also carries the in-place recolouring done
 * below.
 */
val LocalAppColors = compositionLocalOf { LightColorPalette }

@Composable
fun ArticleTheme(
    isDark: Boolean = false,
    content: @Composable () -> Unit,
) {
    val colorAnim = TweenSpec<Color>(durationMillis = 600)
    // Dark is used if either the argument or the stored setting is true; light only when both are
    // false.
    val palette = if (!isDark && !SettingPageData.isDark) {
        // apply changes the shared light palette object rather than a copy.
        LightColorPalette.apply {
            // parseColor throws IllegalArgumentException if themeState is not a colour string it
            // accepts, such as "#RRGGBB".
            theme = Color(android.graphics.Color.parseColor(SettingPageData.themeState))
            primary = Color(android.graphics.Color.parseColor(SettingPageData.themeState))
        }
    } else DarkColorPalette
    // Each colour is animated on its own, so switching palettes tweens over 600 ms.
    val animatedColors = AppColors(
        bg = animateColorAsState(palette.bg, colorAnim).value,
        bGray = animateColorAsState(palette.bGray, colorAnim).value,
        black = animateColorAsState(palette.black, colorAnim).value,
        success = animateColorAsState(palette.success, colorAnim).value,
        warn = animateColorAsState(palette.warn, colorAnim).value,
        tGray = animateColorAsState(palette.tGray, colorAnim).value,
        primary = animateColorAsState(palette.primary, colorAnim).value,
        textPrimary = animateColorAsState(palette.textPrimary, colorAnim).value,
        theme = animateColorAsState(palette.theme, colorAnim).value,
        vipColor = animateColorAsState(palette.vipColor, colorAnim).value,
        error = animateColorAsState(palette.error, colorAnim).value,
        white = animateColorAsState(palette.white, colorAnim).value,
    )
    val systemUiController = rememberSystemUiController()
    systemUiController.setNavigationBarColor(animatedColors.bg)
    // All three bar calls use the animated background, so the bars fade with the page.
    systemUiController.setSystemBarsColor(animatedColors.bg)
    systemUiController.setStatusBarColor(animatedColors.bg)
    ProvideWindowInsets {
        CompositionLocalProvider(LocalAppColors provides animatedColors, content = content)
    }
}
