/*
 * Composes the theme-color section of settings as a wrapping row of preset swatches plus a button
 * for any other color. Presets write their hex string straight into SettingPageData.themeState and
 * SettingPageData.theme. The custom entry and the button both open an XPopup input dialog through
 * the shared setTheme lambda. That lambda checks MemberUtil.vip at confirm time and validates the
 * text before storing it.
 */
package com.velmelix.article.ui.page.setting

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.google.accompanist.flowlayout.FlowRow
import com.lxj.xpopup.XPopup
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.utils.MemberUtil
import com.velmelix.article.utils.showToast

class ColorPickerItemContent(private val ctx: Context, private val navCtrl: NavHostController) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The first five entries are hex strings used directly as theme values; the last is a
        // label that opens the custom dialog instead.
        val themeArray = arrayOf("#30B89C", "#2196f3", "#449584", "#FBC900", "#FF3F08", "自定义")
        // Custom colors are only applied for VIP members; others are offered the recharge page
        val setTheme = { builder: XPopup.Builder ->
            builder
                .asInputConfirm(
                    "温馨提示",
                    "请输入十六进制颜色代码(#)"
                ) { text ->
                    if (MemberUtil.vip == true) {
                        try {
                            // Used only as a validator: parseColor throws on text that is not a
                            // color string such as #RRGGBB, so the catch runs and nothing is
                            // stored.
                            android.graphics.Color.parseColor(text)
                            // Both fields get the same string, matching what a preset swatch click
                            // writes.
                            SettingPageData.themeState = text
                            SettingPageData.theme = text
                            showToast("设置成功")
                        } catch (e: Exception) {
                            showToast("代码错误，请重新输入")
                        }
                    } else {
                        XPopup.Builder(ctx).asConfirm(
                            "温馨提示",
                            "充值会员才能自定义颜色",
                            "取消",
                            "充值会员",
                            {
                                // Confirm navigates to the voucher route, while the empty lambda
                                // means cancel does nothing extra.
                                navCtrl.navigate("voucher")
                            }, {}, false
                        ).show()
                    }
                }.show()
        }
        FlowRow(modifier = Modifier.fillMaxWidth()) {
            themeArray.forEach { item ->
                ColorItem(item) {
                    // Preset colors are applied without any VIP check; only the label entry goes
                    // through setTheme.
                    if (item != "自定义") {
                        SettingPageData.themeState = item
                        SettingPageData.theme = item
                    } else {
                        // This path styles the popup with SettingPageData.isDark(), while the
                        // button below passes a builder without that setting.
                        setTheme(XPopup.Builder(ctx).isDarkTheme(SettingPageData.isDark()))
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .padding(vertical = 12.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(ArticleTheme.colors.black.copy(alpha = 0.06f))
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "自定义其他颜色",
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .clickable {
                        // Opens the same input dialog as the custom swatch, so VIP gating and
                        // validation behave identically.
                        setTheme(XPopup.Builder(ctx))
                    },
                color = ArticleTheme.colors.textPrimary.copy(alpha = 0.65f)
            )
        }
    }
}
