/*
 * Two click handlers that drive text generation on the home page, both counting requests in the
 * shared HomePageData.frequencyReq, so ad and limit checks see one number. GenerateAction builds
 * content from the selected template on an IO coroutine and inserts the title, or plays an ad
 * instead. HomePageGenerateAction first checks consent, network, the free-use count and the size
 * limits, then starts loadHomePageTemplate on an IO coroutine. Both report progress through the
 * loadState flag they are given and clear it on each error they catch.
 */
package com.velmelix.article.ui.page.main.home

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import cn.bmob.v3.BmobUser
import com.lxj.xpopup.XPopup
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.utils.EggUtil

import com.alibaba.fastjson.JSON
import com.velmelix.article.utils.AdUtil
import com.velmelix.article.utils.ReView
import com.velmelix.article.utils.TemplateUtil
import com.velmelix.article.utils.showToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class GenerateAction(
    private val isVip: Boolean,
    private val ctx: Context,
    private val scope: CoroutineScope,
    private val loadState: MutableState<Boolean>,
    private val selTem: MutableState<String>,
    private val tSize: MutableState<Int>,
    private val title: MutableState<String>,
    private val content: MutableState<String>,
    private val conDia: MutableState<Boolean>,
) : () -> String {
    override fun invoke(): String {
        // The count rises before the check, so for a non-VIP user the 3rd, 6th and 9th calls play
        // an ad and return the prompt string instead of generating, while the 4th generates again.
        ++HomePageData.frequencyReq
        // Non-VIP users see a video ad on every third request
        if (HomePageData.frequencyReq % 3 == 0 && !isVip) {
            AdUtil.playVideo(ctx = ctx, onLoaded = {
                loadState.value = false
            }, onShowed = {

            }, onClosed = {

            })
            return "再次点击重新生成"
        }
        scope.launch(Dispatchers.IO) {
            // The try sits inside the job, so a missing or unreadable template ends here.
            try {
                // With no template selected the job does nothing and leaves loadState as it was.
                if (selTem.value != "") {
                    // The template file name is selTem plus ".alr"; ReView.make gets the parsed
                    // JSON and tSize, and every lowercase "x" in its output becomes the title,
                    // matched case-sensitively.
                    content.value =
                        ReView().make(
                            JSON.parseObject(TemplateUtil.getTemplateJson(selTem.value + ".alr")),
                            tSize.value
                        ).replace("x", title.value, false)
                    loadState.value = false
                    conDia.value = true
                }
            } catch (e: Exception) {
                // The toast is shown on the main dispatcher, and the flag is cleared after it.
                withContext(Dispatchers.Main) { showToast("生成出错") }
                loadState.value = false
            }
        }
        // This returns right after the launch, so the caller gets the content from before this
        // run; the new text arrives later through content.
        return content.value
    }
}

internal class HomePageGenerateAction(
    private val ctx: Context,
    private val isVip: Boolean,
    private val navCtrl: NavHostController,
    private val scope: CoroutineScope,
    private val loadState: MutableState<Boolean>,
    private val tSize: MutableState<Int>,
    private val selTem: MutableState<String>,
    private val title: MutableState<String>,
    private val content: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        // Before consent nothing runs: HomePageData.o is set and the method returns.
        if (HomePageData.browseOnly) {
            showToast("请同意用户协议之后再使用")
            HomePageData.o = true
            return
        }
        // When offline, a toast is shown and the loading flag is left untouched.
        if (!EggUtil.checkConnectNetwork(ctx)) {
            showToast("请先连接网络")
            return
        }
            // The flag goes on before the checks, and each branch below turns it off again.
            loadState.value = true
            // 非会员每生成五次后需观看广告或开通会员
            if (HomePageData.frequencyReq % 5 == 0 && !isVip && HomePageData.frequencyReq != 0) {
                loadState.value = false
                // In XPopup's asConfirm the third and fourth strings are the cancel and confirm
                // labels, so the first lambda runs for the membership button and the second for
                // the ad button.
                XPopup.Builder(ctx)
                    .isDarkTheme(SettingPageData.isDark)
                    .asConfirm(
                        "温馨提示",
                        "普通用户一天可免费生成五次，如需再次生成需要开通会员或者观看广告，谢谢。",
                        "观看广告",
                        "充值会员",
                        {
                            navCtrl.navigate("voucher")
                        },
                        {
                            // The spinner comes back on while the video loads, and the first
                            // callback given to playVideo turns it off.
                            loadState.value = true
                            AdUtil.playVideo(ctx, {
                                loadState.value = false
                            }, IncrementFrequency, NoOpAction)
                        },
                        false
                    ).show()
            } else {
                // A non-VIP request above 4000, such as 5000, never generates: guests are sent to
                // the "me" route and logged-in users to "voucher".
                if ((tSize.value > 4000) && !isVip) {
                    loadState.value = false
                    if (!BmobUser.isLogin()) {
                        showToast("请登录")
                        navCtrl.popBackStack()
                        navCtrl.navigate("me")
                    } else {
                        showToast("充值会员，解锁字数限制")
                        navCtrl.navigate("voucher")
                    }
                } else {
                    loadState.value = false
                    // The 300000 cap also applies to VIP users, since only non-VIP requests over
                    // 4000 were stopped above.
                    if (tSize.value > 300000) {
                        showToast("超出指定范围")
                        loadState.value = false
                        return
                    }
                    // Only a generation that starts counts towards the five free ones.
                    HomePageData.frequencyReq += 1
                    // Template loading runs on the IO dispatcher, and any exception it throws ends
                    // in a toast and a cleared flag.
                    scope.launch(Dispatchers.IO) {
                        try {
                            loadHomePageTemplate(
                                selTem, tSize, title, content, loadState, navCtrl
                            )
                        } catch (e: Exception) {
                            withContext(Dispatchers.Main) { showToast("生成出错") }
                            loadState.value = false
                        }
                    }
                }

            }
    }
}
