/*
 * Builds the home page list: a template selector, a title field, a word-count item and a row of
 * two buttons. The class is a function taking a LazyListScope, so an instance can be handed to a
 * lazy column as its content. It carries the Compose states that the items read and write. The
 * first button hands its work to HomePageGenerateAction. The second runs a chain of checks before
 * launching generateTemplate on the IO dispatcher: agreement, network, free quota, size limit and
 * login.
 */
package com.velmelix.article.ui.page.main.home

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lxj.xpopup.XPopup
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.ui.widgets.SecondButton
import com.velmelix.article.utils.AdUtil
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.showToast
import kotlinx.coroutines.launch

class HomePageLazyColumnContent(
    private val viewModel: HomeViewModel,
    private val selTem: MutableState<String>,
    private val templateDia: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val tSize: MutableState<Int>,
    private val ctx: Context,
    private val isVip: Boolean,
    private val navCtrl: androidx.navigation.NavHostController,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val loadState: MutableState<Boolean>,
    private val content: MutableState<String>
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {

    /**
     * Each call adds one item in display order, so reordering these calls reorders the page.
     */
    override fun invoke(lazyColumn: androidx.compose.foundation.lazy.LazyListScope) {
        lazyColumn.item { TemplateSelectorItem(viewModel, selTem, templateDia) }
        lazyColumn.item { TitleInputItem(title, HomePageLabels.titleLabel, HomePageLabels.titlePlaceholder) }
        lazyColumn.item { HomePageCountItem(tSize) }
        lazyColumn.item {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Gets the same states as the second button's handler, so both buttons share one
                // template selection, title, size and content.
                SecondButton(
                    "点我生成文章",
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 16.dp),
                    onClick = HomePageGenerateAction(ctx, isVip, navCtrl, scope, loadState, tSize, selTem, title, content)
                )
                SecondButton(
                    "点我模拟手写",
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 16.dp, bottom = 80.dp),
                    enabled = true,
                    onClick = {
                        if (HomePageData.browseOnly) {
                            // While HomePageData.browseOnly is set, a tap only shows a toast, sets
                            // HomePageData.o and stops.
                            showToast("请同意用户协议之后再使用")
                            HomePageData.o = true
                            return@SecondButton
                        }
                        if (!EggUtil.checkConnectNetwork(ctx)) {
                            // The network check comes before any state change, so an offline tap
                            // leaves loadState untouched.
                            showToast("请先连接网络")
                            return@SecondButton
                        }
                        loadState.value = true
                        // 非会员每满五次生成，需观看广告或充值会员
                        if (HomePageData.frequencyReq % 5 == 0 && !isVip && HomePageData.frequencyReq != 0) {
                            // The quota applies at every nonzero multiple of five: with
                            // frequencyReq at 5, a non-VIP tap opens the dialog instead of
                            // generating, while at 4 it still goes through.
                            loadState.value = false
                            // The first listener goes to the voucher route. The second shows
                            // loading and starts AdUtil.playVideo, whose first callback clears it.
                            // False keeps both dialog buttons shown.
                            XPopup.Builder(ctx)
                                .isDarkTheme(SettingPageData.isDark)
                                .asConfirm(
                                    "温馨提示", "普通用户一天可免费生成五次，如需再次生成需要开通会员或者观看广告，谢谢。",
                                    "观看广告", "充值会员",
                                    { navCtrl.navigate("voucher") },
                                    { loadState.value = true; AdUtil.playVideo(ctx, { loadState.value = false }, IncrementFrequency, NoOpAction) }, false
                                ).show()
                            return@SecondButton
                        }
                        if (tSize.value > 4000 && !isVip) {
                            // Above 4000, a logged-out non-VIP user leaves this screen for "me",
                            // and a logged-in one goes to the voucher route.
                            loadState.value = false
                            if (!cn.bmob.v3.BmobUser.isLogin()) {
                                showToast("请登录")
                                navCtrl.popBackStack()
                                navCtrl.navigate("me")
                                return@SecondButton
                            }
                            showToast("充值会员，解锁字数限制")
                            navCtrl.navigate("voucher")
                            return@SecondButton
                        }
                        loadState.value = false
                        if (tSize.value > 300000) {
                            // Non-VIP sizes above 4000 have already returned, so only a VIP user
                            // can reach this cap.
                            showToast("超出指定范围")
                            loadState.value = false
                            return@SecondButton
                        }
                        // Only a generation that starts counts towards the five free ones.
                        HomePageData.frequencyReq = HomePageData.frequencyReq + 1
                        scope.launch(kotlinx.coroutines.Dispatchers.IO) {
                            // Any Exception from generation shows a toast on the main dispatcher
                            // and resets loadState.
                            try { generateTemplate(ctx, selTem, tSize, title, content, loadState) }
                            catch (_: Exception) { kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { showToast("生成出错") }; loadState.value = false }
                        }
                    }
                )
            }
        }
    }
}
