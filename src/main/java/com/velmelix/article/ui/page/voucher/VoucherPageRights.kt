/*
 * Supplies two composable item bodies for the membership benefits section of the voucher page: a
 * dimmed heading and a list of benefits. Both are typed as LazyItemScope lambdas, so a lazy list
 * can pass them straight to item as its content.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.egg404.template.R
import com.velmelix.article.theme.ArticleTheme

object VoucherPageRights {
    /**
     * An alpha of 0.45 makes the heading lighter than full theme black text.
     */
    internal val rightsHeading: @Composable() (LazyItemScope.() -> Unit) =
        {
            Text(
                text = "会员权益", modifier = Modifier.padding(vertical = 12.dp),
                color = ArticleTheme.colors.black.copy(
                    alpha = 0.45f
                ), fontSize = 14.sp
            )
        }
    internal val rightsList: @Composable() (LazyItemScope.() -> Unit) =
        {
            val allRights = arrayOf(
                Rights("免广告", "免除开屏和视频广告", R.mipmap.ad),
                Rights("不限字数", "免广告导入模板", R.mipmap.jts),
                Rights("导入字体", "免广告导入字体", R.mipmap.jts),
                Rights("导入背景", "免广告导入背景", R.mipmap.jts),
                Rights("不限字数", "生成文章不限字数", R.mipmap.font),
                Rights("会员标识", "尊贵的会员标识", R.mipmap.vip),
                Rights("背景缩放", "自由缩放文稿的背景图片，更好的适应各类场景", R.mipmap.vip),
                Rights("专属客服", "24小时专属客服", R.mipmap.vip),
            )
            allRights.forEach { rights ->
                RightsItem(rights.name, rights.subTit, rights.icon)
            }
        }
}
