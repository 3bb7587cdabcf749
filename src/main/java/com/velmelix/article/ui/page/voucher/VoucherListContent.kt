/*
 * Fills a lazy list for the voucher page in a fixed order: three voucher sections, a help block,
 * then the rights heading and the rights rows. The class is a function object, so the instance
 * itself can be passed wherever a LazyListScope builder lambda is expected, and each call to
 * invoke adds all six items again. The isVip and payShow states are passed by reference into the
 * child sections, so those sections share the state the caller owns. The Context goes to the
 * sections and click handlers that need it, while the CoroutineScope only reaches the
 * activation-code recharge click.
 */
package com.velmelix.article.ui.page.voucher

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.buttonRadius
import com.velmelix.article.ui.widgets.Partition

import kotlinx.coroutines.CoroutineScope

internal class VoucherListContent(
    private val isVip: MutableState<Boolean>,
    private val payShow: MutableState<Boolean>,
    private val ctx: Context,
    private val scope: CoroutineScope,
) : (LazyListScope) -> Unit {
    /**
     * The parameter named scope hides the CoroutineScope field, so inside this method the bare
     * name always means the LazyListScope.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item {
            // The section object is built and then called at once, with this item's LazyItemScope
            // as its argument.
            VoucherItemContent(isVip)(this)
        }
        scope.item {
            VoucherItem(isVip)
        }
        scope.item {
            // Content is called inside with, so it runs with the new section object as its
            // receiver.
            with(VoucherPageItemContent(isVip = isVip, payShow = payShow, ctx = ctx)) { Content() }
        }
        scope.item {
            Partition(
                modifier = Modifier.padding(vertical = 16.dp),
                color = ArticleTheme.colors.black.copy(alpha = 0.06f),
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The heading reads "Activation and help" and is drawn at 45% of the primary text
                // colour's opacity.
                Text(
                    text = "激活与帮助",
                    color = ArticleTheme.colors.textPrimary.copy(alpha = 0.45f),
                )
                Text(
                    text = "普通用户一次性充值15元，\n可联系客服免费领取永久会员。",
                    color = ArticleTheme.colors.textPrimary,
                    modifier = Modifier.padding(vertical = 12.dp),
                )
                // Clip comes before background, so the grey fill takes the 12 dp rounded corners.
                // Clickable comes last, so the tap area is the whole clipped, full-width row.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .fillMaxWidth()
                        .background(ArticleTheme.colors.black.copy(alpha = 0.06f))
                        .clickable(onClick = OpenSupportChat(ctx))
                ) {
                    Text(
                        text = "联系客服", color = ArticleTheme.colors.textPrimary, fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.padding(vertical = 16.dp),
                    )
                }
                // The top padding sits before clip, so the 16 dp gap above the button is neither
                // filled nor tappable. The inner 16 dp padding comes after background, so it lies
                // inside the themed fill. The outer this@VoucherListContent label selects the
                // CoroutineScope field.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(buttonRadius))
                        .clickable(onClick = CardRechargeAction(ctx = ctx, scope = this@VoucherListContent.scope))
                        .background(ArticleTheme.colors.theme)
                        .padding(16.dp)
                ) {
                    Text(
                        text = "激活码充值", color = ArticleTheme.colors.white, fontSize = 18.sp,
                    )
                }
            }
        }
        // Two separate items end the list: the 会员权益 heading and the rights rows.
        scope.item(content = VoucherPageRights.rightsHeading)
        scope.item(content = VoucherPageRights.rightsList)
    }
}
