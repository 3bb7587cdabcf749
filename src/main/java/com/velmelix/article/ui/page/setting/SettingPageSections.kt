/*
 * Provides the setting page's list sections as stored composable lambdas: two group headings, a
 * night-mode row and an empty slot. The night-mode switch reads and writes SettingPageData.isDark,
 * so it shares that toggle state with any other code using the value.
 */
package com.velmelix.article.ui.page.setting

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.egg404.template.R

import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.Partition

internal object SettingPageSections {
    //region: Internal
    internal val themeHeading: @Composable LazyItemScope.() -> Unit = {
        Text(text = "主题", modifier = Modifier.padding(vertical = 8.dp), color = ArticleTheme.colors.black.copy(alpha = 0.45f))
    }

    /**
     * The switch keeps no state of its own. It shows whatever SettingPageData.isDark holds and
     * writes each toggle straight back.
     */
    internal val nightModeSwitch: @Composable () -> Unit = {
        Switch(
            checked = SettingPageData.isDark,
            onCheckedChange = { SettingPageData.isDark = it },
            colors = SwitchDefaults.colors(checkedThumbColor = ArticleTheme.colors.primary)
        )
    }

    /**
     * Night-mode row built from the night icon, the label and nightModeSwitch, with 6dp top
     * padding.
     */
    internal val nightModeItem: @Composable LazyItemScope.() -> Unit = {
        SettingItem(R.mipmap.night, "夜间模式", nightModeSwitch, Modifier.padding(top = 6.dp))
    }

    /**
     * Draws a Partition with 16dp top padding before the heading text, setting this group apart
     * from the items above.
     */
    internal val otherSettingsHeading: @Composable LazyItemScope.() -> Unit = {
        Partition(modifier = Modifier.padding(top = 16.dp))
        Text(text = "其他设置", modifier = Modifier.padding(vertical = 16.dp), color = ArticleTheme.colors.black.copy(alpha = 0.45f))
    }

    /**
     * Emits nothing, for places where a composable slot must be filled but no content is wanted.
     */
    internal val emptySlot: @Composable () -> Unit = {
    }
    //endregion
}
