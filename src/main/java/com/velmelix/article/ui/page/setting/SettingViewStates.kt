/*
 * Holds settings screen state: a color list plus night and ad flags.
 */
package com.velmelix.article.ui.page.setting

import androidx.compose.ui.graphics.Color

data class SettingViewStates(
    val colors: List<Color> = emptyList(),
    var isNight: Boolean = false,
    var isAd: Boolean = false
)
