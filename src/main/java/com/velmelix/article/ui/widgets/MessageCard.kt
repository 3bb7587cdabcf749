/*
 * Draws a profile card for the current user: a header row with the logo, an editable name and a
 * membership line, then a divider and two balance columns. Membership styling reads MemberUtil.vip
 * each time the card composes, and the remaining time comes from the expire date in
 * MeObj.articleUserData. Tapping the name opens an input dialog that writes a new username to the
 * current BmobUser and calls success only after the server accepts it. Taps elsewhere on the card
 * call onclick.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener

import cn.egg404.template.R

import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.XPopup
import com.velmelix.article.MyApp
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.largeTextSize
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.utils.DateUtil
import com.velmelix.article.utils.MemberUtil
import com.velmelix.article.utils.showToast

import java.util.Date

/**
 * isMem overrides the VIP countdown in the status label. The ad and jtb values are shown exactly
 * as their toString prints them.
 */
@Composable
fun MessageCard(name: String, isMem: Boolean, ad: Float, jtb: Number, onclick: () -> Unit = {}, success: () -> Unit) {
    // The card tint uses vipColor at 6% alpha only when vip is exactly true, so a null vip gets
    // the primary tint.
    Column(
        modifier = Modifier.fillMaxWidth().clip(
            RoundedCornerShape(12.dp)
        )
            .background(if (MemberUtil.vip == true) ArticleTheme.colors.vipColor.copy(0.06f) else ArticleTheme.colors.primary.copy(0.06f))
            .clickable { onclick() }
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The date is null when there is no user data or no expire field.
            val date = MeObj.articleUserData.value?.expire?.date
            // With a null date, the fallback formats the current time and parses it back with the
            // same default pattern, so diff compares now with now. It is computed on every
            // composition but shown only for VIP users who are not isMem.
            val diff = DateUtil.dateDiff(Date(System.currentTimeMillis()), Date(TimeUtils.string2Millis(
                date ?: TimeUtils.millis2String(System.currentTimeMillis()))))
            // Padding comes before size, so the 60dp circular logo sits inside a 92dp-wide slot.
            // RoundedCornerShape(100) is percent-based and makes a full circle.
            Image(
                painter = painterResource(id = R.mipmap.logo),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(100))
                    .size(60.dp)
            )
            // weight(1f) gives this column all the width left between the logo and the arrow.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Opens a dialog to rename the current user
                val onNameClick: () -> Unit = remember(success) {
                    {
                        // The dialog uses the application context. Its dark theme is read from
                        // SettingPageData when the name is tapped, not when the card composes.
                        XPopup.Builder(MyApp.CONTEXT)
                            .isDarkTheme(SettingPageData.isDark())
                            .asInputConfirm("修改昵称", "输入新昵称", "例如：蛋壳") { text ->
                                val user = BmobUser.getCurrentUser()
                                user.username = text
                                // update is asynchronous, and done receives null when the server
                                // accepts the change.
                                user.update(object : UpdateListener() {
                                    override fun done(e: BmobException?) {
                                        if (e == null) {
                                            success()
                                        } else {
                                            // Any non-null exception ends here, so success is not
                                            // called and the caller keeps the old name.
                                            showToast("修改失败，名字重复")
                                        }
                                    }
                                })
                            }
                            .show()
                    }
                }
                Text(
                    text = name, modifier = Modifier.clickable(onClick = onNameClick),
                    color = ArticleTheme.colors.textPrimary,
                    fontSize = largeTextSize,
                    fontWeight = FontWeight.Medium
                )
                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {
                    // The crown icon and the 6dp label offset below both appear only for vip ==
                    // true.
                    if (MemberUtil.vip == true) {
                        Icon(
                            painter = painterResource(id = R.mipmap.vip),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = ArticleTheme.colors.vipColor
                        )
                    }

                    // isMem is checked first. For example, isMem false with vip true shows
                    // "${diff}后到期", while vip null or false shows "普通会员".
                    Text(
                        text = if (isMem) "永久会员" else if (MemberUtil.vip == true)
                            "${diff}后到期" else "普通会员",
                        modifier = Modifier.padding(start = if (MemberUtil.vip == true) 6.dp else 0.dp),
                        color = if (MemberUtil.vip == true) ArticleTheme.colors.vipColor else ArticleTheme.colors.tGray
                    )
                }
            }
            // The arrow has no click handler of its own, so taps on it reach the card's onclick.
            Icon(
                painter = painterResource(id = R.mipmap.right_arrow),
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp).size(24.dp),
                tint = ArticleTheme.colors.tGray
            )
        }
        // The divider is inset 16dp on every side.
        Partition(modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp))
        // Only start padding is applied, so the second column runs to the card's right edge.
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Both columns have weight 1, so they split the row width evenly.
            Column(
                modifier = Modifier.weight(1F),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "广告币",
                    color = ArticleTheme.colors.tGray,
                    fontSize = 16.sp
                )
                // A Float always prints a decimal point, so 5f shows as "5.0".
                Text(
                    text = "${ad}",
                    color = ArticleTheme.colors.primary,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Column(
                modifier = Modifier.weight(1F),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "检讨币",
                    color = ArticleTheme.colors.tGray,
                    fontSize = 16.sp
                )
                // jtb prints through its runtime type's toString, so an Int 3 shows "3" and a
                // Double 3.0 shows "3.0".
                Text(
                    text = "$jtb",
                    color = ArticleTheme.colors.vipColor,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
