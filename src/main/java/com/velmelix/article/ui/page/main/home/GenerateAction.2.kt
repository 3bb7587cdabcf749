package com.velmelix.article.ui.page.main.home

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import cn.bmob.v3.BmobUser

import com.lxj.xpopup.XPopup
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.utils.AdUtil
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.showToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click handler for generating: checks the agreement, the network, the five-generation quota and
 * the length limits, then starts generation.
 */
internal class GenerateAction(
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
        // Nothing runs until the user agreement is accepted; HomePageData.o is also set.
        if (HomePageData.browseOnly) {
            showToast("请同意用户协议之后再使用")
            HomePageData.o = true
            return
        }
        if (!EggUtil.checkConnectNetwork(ctx)) {
            showToast("请先连接网络")
            return
        }
            setLoading(loadState, true)
            // 非会员每生成五次后需观看广告或开通会员
            if (HomePageData.frequencyReq % 5 == 0 && !isVip && HomePageData.frequencyReq != 0) {
                setLoading(loadState, false)
                // In this XPopup confirm dialog, the confirm action opens the membership page and
                // the cancel action plays an ad.
                XPopup.Builder(ctx)
                    .isDarkTheme(SettingPageData.isDark())
                    .asConfirm(
                        "温馨提示",
                        "普通用户一天可免费生成五次，如需再次生成需要开通会员或者观看广告，谢谢。",
                        "观看广告",
                        "充值会员",
                        {
                            navCtrl.navigate("voucher")
                        },
                        {
                            setLoading(loadState, true)
                            // IncrementFrequency moves the counter off the multiple of five, so
                            // the next tap gets through the gate.
                            AdUtil.playVideo(ctx, {
                                setLoading(loadState, false)
                            }, IncrementFrequency, NoOpAction)
                        },
                        false
                    ).show()
            } else {
                HomePageData.frequencyReq += 1
                // Non-members are limited to 4000. Users who are not logged in go to the me page
                // instead of the membership page.
                if ((getTSize(tSize) > 4000) && !isVip) {
                    if (!BmobUser.isLogin()) {
                        showToast("请登录")
                        navCtrl.popBackStack()
                        navCtrl.navigate("me")
                    } else {
                        showToast("充值会员，解锁字数限制")
                        navCtrl.navigate("voucher")
                    }
                } else {
                    setLoading(loadState, false)
                    // 300000 is an upper limit for members too.
                    if (getTSize(tSize) > 300000) {
                        showToast("超出指定范围")
                        setLoading(loadState, false)
                        return
                    }
                    try {
                        scope.launch(Dispatchers.IO) {
                            generateDocument(
                                selTem, tSize, title, content, loadState, navCtrl
                            )
                        }
                    } catch (e: Exception) {
                        showToast("生成出错")
                        setLoading(loadState, false)
                    }
                }

            }
    }
}
