/*
 * Renders a profile page's header inside a lazy list item: a page title and heading, an account
 * card with avatar, username, a rename link and membership tier, a panel with two coin balances,
 * and a two-tab selector. Its values come from MeObj.articleUserData and MemberUtil.vip, read each
 * time it composes, so a missing user shows an empty name and zero balances. The only state it
 * writes is the isVip flag, which the caller owns and the tabs set. The instance is invoked like a
 * function, so the caller can keep one object while the flag lives outside it.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.egg404.template.R
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.ui.widgets.Partition
import com.velmelix.article.ui.widgets.PageTitle
import com.velmelix.article.utils.MemberUtil

/**
 * The flag drives which selector tab is highlighted; this class sets it only from the two tab
 * clicks and never resets it on its own.
 */
internal class VoucherItemContent(
  private val isVip: MutableState<Boolean>,
) {

  /**
   * Emits its children straight into the caller's layout with no wrapping container, so they stack
   * in whatever column or item invokes it.
   */
  @Composable
  operator fun invoke(itemScope: LazyItemScope) {
    PageTitle(modifier = Modifier.padding(top = 12.dp))

    Text(
      modifier = Modifier.padding(vertical = 6.dp),
      text = "个人中心",
      color = ArticleTheme.colors.textPrimary,
      fontSize = 28.sp
    )

    // 个人信息
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .border(BorderStroke(1.dp, ArticleTheme.colors.bGray), RoundedCornerShape(12.dp))
        .padding(16.dp),
      horizontalAlignment = Alignment.Start,
      verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
      // RoundedCornerShape(100) is a percentage, so the 60dp logo is clipped to a circle.
      Image(
        modifier = Modifier
          .clip(RoundedCornerShape(100))
          .size(60.dp),
        painter = painterResource(id = R.mipmap.logo),
        contentDescription = null,
      )
      // 昵称
      Text(
        text = MeObj.articleUserData.value?.username ?: "",
        color = ArticleTheme.colors.textPrimary,
        fontSize = 20.sp
      )
      Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
      ) {
        // 昵称功能点
        Text(
          text = "修改昵称",
          color = ArticleTheme.colors.primary,
          fontWeight = FontWeight.Medium,
          modifier = Modifier.clickable(onClick = ChangeNickname)
        )
      }
      Partition(modifier = Modifier.padding(vertical = 8.dp))
      // 会员等级
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
      ) {
        Icon(
          painter = painterResource(id = R.mipmap.vip),
          contentDescription = null,
          tint = ArticleTheme.colors.vipColor
        )
        // Only a vip value equal to false yields the regular label, and any other value selects
        // the premium label.
        Text(
          modifier = Modifier
            .padding(start = 6.dp)
            .weight(1f),
          text = if (MemberUtil.vip == false) "普通会员" else "高级会员",
          color = ArticleTheme.colors.vipColor
        )
      }
    }
    // 币
    Row(
      modifier = Modifier
        .padding(top = 12.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(12.dp))
        .background(ArticleTheme.colors.vipColor.copy(alpha = 0.06f))
        .padding(16.dp),
      verticalAlignment = Alignment.Top,
      horizontalArrangement = Arrangement.Start
    ) {
      // This column and the next each take weight 1f, so the two balances split the panel's width
      // in half.
      Column(
        modifier = Modifier
          .weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        Text(
          text = "广告币",
          color = ArticleTheme.colors.textPrimary
        )
        // A null user or null videoAd falls back to the literal "0". Otherwise the number's
        // toString is shown.
        Text(
          text = MeObj.articleUserData.value?.videoAd?.toString() ?: "0",
          color = ArticleTheme.colors.primary,
          fontSize = 24.sp
        )
      }
      Column(
        modifier = Modifier
          .weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        Text(
          text = "检讨币",
          color = ArticleTheme.colors.textPrimary
        )
        // Same fallback as the first balance, done through a string template with a numeric 0
        // default.
        Text(
          text = "${MeObj.articleUserData.value?.jtb ?: 0}",
          color = ArticleTheme.colors.vipColor,
          fontSize = 24.sp
        )
      }
    }
    // 会员与广告激励切换
    Row(
      modifier = Modifier
        .padding(vertical = 12.dp)
        .border(BorderStroke(1.dp, ArticleTheme.colors.bGray), RoundedCornerShape(16.dp))
        .fillMaxWidth()
        .height(50.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Read once per composition. Each tab's click lambda is remembered with isVip as the key, so
      // recompositions reuse the same handler unless the caller passes a different state object.
      val expire = MeObj.articleUserData.value?.expire?.date
      // 会员&检讨币选项
      Row(
        modifier = Modifier
          .clip(RoundedCornerShape(16.dp))
          .fillMaxHeight()
          .weight(1f)
          .background(if (isVip.value) ArticleTheme.colors.textPrimary.copy(alpha = 0.06f) else ArticleTheme.colors.bg)
          .clickable(onClick = remember(isVip) { { isVip.value = true } }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
      ) {
        // The tab is marked only by its background. When isVip is true this tab gets the
        // translucent textPrimary tint and the other gets bg, and the reverse when it is false.
        Text(
          text = "会员&检讨币",
          color = ArticleTheme.colors.textPrimary.copy(alpha = 0.45f)
        )
      }
      // When there is no expiry date, both tabs have weight 1f and share the row equally. When a
      // date exists, only the first tab is emitted and it fills the whole 50dp row.
      if (null == expire) {
        // 无到期时间时显示广告激励选项
        Row(
          modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .fillMaxHeight()
            .weight(1f)
            .background(if (!isVip.value) ArticleTheme.colors.textPrimary.copy(alpha = 0.06f) else ArticleTheme.colors.bg)
            .clickable(onClick = remember(isVip) { { isVip.value = false } }),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Center
        ) {
          // Clicking this tab sets isVip to false, which moves the tint from the first tab to this
          // one.
          Text(
            text = "广告激励",
            color = ArticleTheme.colors.textPrimary.copy(alpha = 0.45f)
          )
        }
      }
    }
  }

}
