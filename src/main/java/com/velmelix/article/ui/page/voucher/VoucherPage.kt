/*
 * Builds the voucher screen in Compose. On entry it fetches the user, sends a logged-out user to
 * the "me" route, and draws a lazy list with an optional pay dialog and loading dialog above it.
 * Shared state lives in VoucherObj (money, loadingState, stores) and in two remembered flags,
 * payShow and isVip. The page passes these flags to the list content and to the dialog callbacks,
 * so those callbacks can open or close the dialog. The card composables below never hold their own
 * selection; each reports a click as onclick(!enable), and the caller keeps the selected state.
 */
package com.velmelix.article.ui.page.voucher

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.bmob.v3.BmobUser
import com.velmelix.article.data.bean.VoucherData
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.buttonRadius
import com.velmelix.article.theme.yellow
import com.velmelix.article.ui.widgets.LayoutContainer
import com.velmelix.article.ui.widgets.LoadingDialog
import com.velmelix.article.ui.widgets.PayDialog
import com.velmelix.article.utils.BmobUtil
import com.velmelix.article.utils.getNoMoreThanTwoDigits
import kotlinx.coroutines.launch

/**
 * 代金券
 */

@Composable
fun VoucherPage(
    navCtrl: NavHostController,
    model: VoucherViewModel = hiltViewModel()
) = LayoutContainer {
    BmobUtil.fetchUser(SetArticleUserData)
    val context = LocalContext.current
    // payShow is passed on as the state object itself, so a callback that sets payShow.value also
    // changes isPayDialogOpen and removes the dialog on the next recomposition.
    val payShow = remember { mutableStateOf(false) }
    var isPayDialogOpen by payShow
    // 未登录时跳转到"我的"页面
    // Run once as an effect, so a recomposition before the page leaves navigates no further.
    LaunchedEffect(Unit) {
        if (!BmobUser.isLogin()) {
            navCtrl.popBackStack()
            navCtrl.navigate("me")
        }
    }
    BackHandler { navCtrl.popBackStack() }
    val coroutineScope = rememberCoroutineScope()
    if (isPayDialogOpen) {
        // The formatting helper can return null, and then the dialog shows "0" rather than an
        // empty amount.
        val money = VoucherObj.money.value.getNoMoreThanTwoDigits() ?: "0"
        PayDialog(
            onDismissRequest = ClosePayDialog(payShow),
            money = money,
            start = StartLoading,
            wxClick = NavigateToWxPay(navCtrl),
            success = ConfirmRecharge(coroutineScope, payShow),
            error = RechargeFailed(coroutineScope)
        )
    }
    // The loading dialog is composed only while the flag is true, and it receives that same flag.
    if (VoucherObj.loadingState) LoadingDialog(VoucherObj.loadingState)
    // isVip starts as true and survives recomposition; only the list content receives it.
    val isVip = remember { mutableStateOf(true) }
    LazyColumn(content = VoucherListContent(isVip, payShow, context, coroutineScope))
}

// 将移除 s 后的字符串写回 VoucherObj.stores
operator fun String.minusAssign(s: String) {
    // The receiver is never reassigned: the result always lands in VoucherObj.stores, whichever
    // String the operator is applied to. replace drops every occurrence, so "a,b,a,b," -= "b,"
    // stores "a,a,".
    VoucherObj.stores = replace(s, "")
}

@Composable
internal fun VipStoreItem(
    data: VoucherData,
    enable: Boolean,
    onclick: (Boolean) -> Unit
) {
    // Modifier order matters here. The background and border wrap the full row, and the 16dp
    // padding sits inside the border. Because clickable comes after that padding, only the inner
    // content area reacts to taps.
    Row(
        Modifier.padding(
            vertical = 6.dp,
        ).fillMaxWidth()
            .background(ArticleTheme.colors.bg)
            .border(
                BorderStroke(
                    2.dp,
                    if (enable) ArticleTheme.colors.primary
                    else ArticleTheme.colors.bGray
                ),
                RoundedCornerShape(12.dp)
            )
            .padding(PaddingValues(16.dp))
            .clickable { onclick(!enable) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) makes the name take all leftover width, which pushes both prices to the right
        // edge.
        Text(text = data.name, modifier = Modifier.weight(1f), color = ArticleTheme.colors.textPrimary)
        Text(
            text = "￥${data.oldMoney}",
            color = ArticleTheme.colors.textPrimary,
            fontSize = 16.sp,
            textDecoration = TextDecoration.LineThrough
        )
        Text(
            text = "￥${data.newMoney}",
            color = ArticleTheme.colors.textPrimary,
            fontSize = 26.sp
        )
    }
}

/**
 * Each tile's inner box is a quarter of the screen width. The 6dp padding comes before width, so
 * it adds outside that box: on a 360dp screen the box is 90dp and the tile takes 102dp.
 */
@Composable
private fun VoucherItem(
    name: String,
    newMoney: String,
    oldMoney: String,
    weight: Boolean,
    onclick: (Boolean) -> Unit,
    enable: Boolean
) = (LocalConfiguration.current.screenWidthDp.dp / 4).let { width ->
    Column(
        Modifier.padding(
            horizontal = 6.dp,
            vertical = 6.dp
        ).width(width).border(
            BorderStroke(
                if (enable) 2.dp else 1.dp,
                if (enable) yellow else ArticleTheme.colors.bGray
            ),
            RoundedCornerShape(buttonRadius)
        ).clickable { onclick(!enable) }.padding(
            horizontal = 12.dp,
            vertical = 12.dp
        ),
        verticalArrangement = Arrangement.Center
    ) {
        // A tile counts as discounted only when the two price strings differ, so "10" and "10.0"
        // still count as a discount; the new price is bold only in that case.
        Text(
            text = "$newMoney￥",
            color = ArticleTheme.colors.textPrimary,
            fontSize = 20.sp,
            fontWeight = if (oldMoney != newMoney) FontWeight.Bold else null,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The struck-through old price appears only for a discounted tile.
        if (oldMoney != newMoney) {
            Text(
                text = "$oldMoney￥",
                color = ArticleTheme.colors.textPrimary,
                fontSize = 16.sp,
                textDecoration = TextDecoration.LineThrough,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // When weight is set, the name is drawn bold in the primary colour; otherwise it uses the
        // plain grey colour.
        Text(
            text = name,
            color = if (weight) {
                ArticleTheme.colors.primary
            } else {
                ArticleTheme.colors.tGray
            },
            fontWeight = if (weight) FontWeight.Bold else null,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
internal fun RightsItem(
    tit: String,
    subTit: String,
    icon: Int
) = Column(Modifier.fillMaxWidth().padding(12.dp)) {
    // The icon has a null content description and is tinted with the primary colour, whatever
    // colours the drawable itself holds.
    Icon(
        painterResource(icon),
        null,
        Modifier.size(28.dp),
        tint = ArticleTheme.colors.primary
    )
    Text(
        tit,
        Modifier.padding(top = 6.dp),
        color = ArticleTheme.colors.primary,
        fontSize = 20.sp
    )
    Text(
        subTit,
        Modifier.padding(top = 6.dp),
        color = ArticleTheme.colors.textPrimary
    )
}
