/*
 * Draws the action area at the foot of a voucher list, choosing between two layouts on the shared
 * isVip flag. With the flag set, it shows the chosen amount from VoucherObj.money, a pay button
 * wired to PayClick with the payShow state, and a refund notice. Otherwise it offers a watch-ad
 * button built from the Context and two membership rows priced in ad coins, each wired to its own
 * click handler. The caller owns both MutableState objects and passes them in, so changes made
 * elsewhere reach this content through them.
 */
package com.velmelix.article.ui.page.voucher

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.utils.getNoMoreThanTwoDigits

/**
 * Holds the state and Context that the composable content reads, so one instance can keep
 * supplying the same state objects to an item across recompositions.
 */
class VoucherPageItemContent(
    private val isVip: MutableState<Boolean>,
    private val payShow: MutableState<Boolean>,
    private val ctx: Context
) {

    /**
     * Declared as a LazyItemScope extension, so it can only be called from inside a lazy list
     * item.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Reading isVip.value during composition makes this content recompose and swap layouts
        // whenever the caller changes the flag.
        if (isVip.value) {
            Column(Modifier, Arrangement.Top, Alignment.Start) {
                Row(
                    Modifier
                        .padding(horizontal = 0.dp, vertical = 6.dp)
                        .fillMaxWidth(), Arrangement.Center, Alignment.Top
                ) {
                    // Shows "Selected: N yuan". A negative money value is shown as 0 before
                    // formatting, so -3 displays the same as 0, while positive values pass to
                    // getNoMoreThanTwoDigits unchanged.
                    Text(
                        "已选择：${VoucherObj.money.value.let { if (it < 0) 0f else it }.getNoMoreThanTwoDigits()}元",
                        color = ArticleTheme.colors.primary
                    )
                }
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(ArticleTheme.colors.primary)
                        .clickable(onClick = remember(payShow) { PayClick(payShow) }),
                    Arrangement.Center, Alignment.Top
                ) {
                    // Label reads "Confirm payment"; the 16dp vertical padding on the text, not
                    // the row, sets the button height.
                    Text(
                        "确定支付", fontSize = 18.sp,
                        color = ArticleTheme.colors.white,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 16.dp)
                    )
                }
                Row(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.Top) {
                    // Notice that virtual products cannot be refunded without a reason.
                    Text(
                        "虚拟产品不支持无理由退款，请谨慎选择",
                        color = ArticleTheme.colors.tGray,
                        modifier = Modifier
                            .padding(vertical = 6.dp)
                    )
                }
            }
        } else {
            // "Watch ad" button; its handler is given the Context passed to this class.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(ArticleTheme.colors.primary)
                    .clickable(onClick = PlayRewardAd(ctx)),
                Arrangement.Center, Alignment.Top
            ) {
                Text(
                    "看广告", fontSize = 18.sp,
                    color = ArticleTheme.colors.white,
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                )
            }
            // Padding comes before border and clickable, so the 16dp top gap sits outside both the
            // outline and the tappable area.
            Row(
                Modifier
                    .padding(top = 16.dp)
                    .border(
                        BorderStroke(1.dp, ArticleTheme.colors.bGray),
                        RoundedCornerShape(16.dp)
                    )
                    .fillMaxWidth()
                    .height(60.dp)
                    .clickable(onClick = EarnFiveCoins),
                Arrangement.Start, Alignment.CenterVertically
            ) {
                // weight(1f) lets the title take the leftover width, which pushes the coin price
                // to the right edge. Title reads "One-hour membership".
                Text(
                    "一小时会员",
                    color = ArticleTheme.colors.textPrimary,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp)
                )
                // Price of 5 ad coins; EarnFiveCoins handles the tap on the whole row.
                Text(
                    "5广告币",
                    color = ArticleTheme.colors.primary,
                    modifier = Modifier
                        .padding(end = 16.dp)
                )
            }
            Row(
                Modifier
                    .padding(top = 16.dp)
                    .border(
                        BorderStroke(1.dp, ArticleTheme.colors.bGray),
                        RoundedCornerShape(16.dp)
                    )
                    .fillMaxWidth()
                    .height(60.dp)
                    .clickable(onClick = EarnTenCoins),
                Arrangement.Start, Alignment.CenterVertically
            ) {
                // "Half-day membership", laid out the same way as the one-hour row.
                Text(
                    "半天会员",
                    color = ArticleTheme.colors.textPrimary,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp)
                )
                // Price of 10 ad coins; EarnTenCoins handles the tap on this row.
                Text(
                    "10广告币",
                    color = ArticleTheme.colors.primary,
                    modifier = Modifier
                        .padding(end = 16.dp)
                )
            }
        }
    }

}
