/*
 * Shows a clickable banner card whose image column opens the banner's link, QQ contact or QQ
 * group. A dialog asks for confirmation first when the banner has dialog text. The outer row calls
 * the caller's onClick, while the inner column handles the banner's own targets through EggUtil,
 * using MyApp.CONTEXT.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import com.lxj.xpopup.XPopup
import com.velmelix.article.MyApp
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.utils.EggUtil

/**
 * The banner parameter supplies the image URL and the optional dia, link, qq and qun strings that
 * drive the inner click handling.
 */
@Composable
fun Banner(
    onClick: () -> Unit,
    banner: com.velmelix.article.data.bean.Banner,
    modifier: Modifier = Modifier
) {
    // The card is fixed at 180dp tall and full width, with a 1dp theme-gray border on 12dp rounded
    // corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(180.dp)
            .border(BorderStroke(1.dp, ArticleTheme.colors.bGray), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.clickable {

                //点击事件
                //被绑定的事件  dia  qq qun link
                banner.apply {
                    // When dia has text, no action runs right away; the target is only opened from
                    // the dialog's confirm callback.
                    if (!dia.isNullOrEmpty()){
                        // The dark-theme flag is read from SettingPageData at click time, so the
                        // dialog follows the current setting.
                        XPopup.Builder(MyApp.CONTEXT)
                            .isDarkTheme(SettingPageData.isDark())
                            .asConfirm("提示",dia){
                                //相应的操作
                                if (!link.isNullOrEmpty()) {
                                    //跳转
                                    EggUtil.goBrowser(MyApp.CONTEXT, link)
                                } else {
                                    // qq and qun are not exclusive: with link empty and both set,
                                    // goQq runs and then joinQQGroup runs.
                                    if (!qq.isNullOrEmpty()) {
                                        EggUtil.goQq(MyApp.CONTEXT, qq)
                                    }
                                    if (!qun.isNullOrEmpty()) {
                                        EggUtil.joinQQGroup(MyApp.CONTEXT, qun)
                                    }
                                }
                            }
                            .show()
                    }else{
                        // Without dialog text, the same order applies at once: link wins over qq
                        // and qun.
                        if (!link.isNullOrEmpty()) {
                            //跳转
                            EggUtil.goBrowser(MyApp.CONTEXT, link)
                        } else {
                            if (!qq.isNullOrEmpty()) {
                                EggUtil.goQq(MyApp.CONTEXT, qq)
                            }
                            if (!qun.isNullOrEmpty()) {
                                EggUtil.joinQQGroup(MyApp.CONTEXT, qun)
                            }
                        }
                    }
                }
            },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The image loads from banner.img.fileUrl and is cropped to fill the column with 16dp
            // rounded clipping.
            Image(
                painter = rememberImagePainter(banner.img.fileUrl),
                contentDescription = null,
                modifier = Modifier
                    .clip(
                        RoundedCornerShape(16.dp)
                    )
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
