/*
 * Builds the settings screen's list as a function object that a LazyListScope is handed to, adding
 * five items in a fixed order: an empty tips item, the theme header, the update switch, the
 * other-settings heading, and one item holding the account controls. The caller owns
 * agreementState and loadState; this code only writes them, setting agreementState to true from
 * the agreement row and holding loadState true during the deletion wait. Account deletion runs a
 * chain of nested XPopup dialogs where each step opens the next only from its confirm callback.
 * Both the deletion chain and the 退出登录 button end the same way: they end the Bmob session, clear
 * MeObj.articleUserData, pop the back stack, empty AppPath.TEMPLATE and re-copy templates through
 * EggIO.
 */
package com.velmelix.article.ui.page.setting

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import cn.bmob.v3.BmobUser
import cn.egg404.template.R
import com.lxj.xpopup.XPopup
import com.velmelix.article.common.AppPath
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.ui.widgets.SecondButton
import com.velmelix.article.utils.EggIO
import com.velmelix.article.utils.showToast
import kotlin.concurrent.thread

/**
 * Implementing (LazyListScope) -> Unit lets an instance be passed wherever LazyColumn expects its
 * content lambda, so invoke runs each time the list content is rebuilt.
 */
internal class SettingPageContent(
    private val context: Context,
    private val navCtrl: NavHostController,
    private val agreementState: MutableState<Boolean>,
    private val loadState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item { tips() }
        lazyColumn.item { settingHeader(context, navCtrl) }
        lazyColumn.item { versionUpdate() }
        lazyColumn.item { versionDescription() }
        lazyColumn.item {
            // remember keyed on agreementState gives back the same onClick lambda across
            // recompositions until a different state object is passed in.
            SettingItem(
                icon = R.mipmap.port,
                tit = "查看协议",
                modifier = Modifier.clickable(onClick = remember(agreementState) { { agreementState.value = true } })
            )
            // The chain has four plain confirmations, then two text inputs, and each asConfirm
            // callback runs only on confirm, so cancelling any dialog ends the chain with no state
            // changed.
            SettingItem(
                icon = R.mipmap.cancel,
                tit = "注销账户",
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable(
                        onClick = {
                            // 多次确认后才提交注销请求
                            XPopup.Builder(context)
                                .asConfirm("提示", "您确定要注销您的账户吗") {
                                    XPopup.Builder(context)
                                        .asConfirm("提示", "注销账户后您的会员数据和模板数据将无法恢复") {
                                            XPopup.Builder(context)
                                                .asConfirm(
                                                    "提示",
                                                    "注销账户后如果您想再次使用需在3个工作日以后才能再次使用此账户注册"
                                                ) {
                                                    XPopup.Builder(context)
                                                        .asConfirm("提示", "您所充值的金额将清空") {
                                                            // The fifth step compares the typed text with the
                                                            // exact phrase; for example, "我要注销 " with a trailing
                                                            // space fails and goes to the else branch.
                                                            XPopup.Builder(context)
                                                                .asInputConfirm(
                                                                    "提示",
                                                                    "请输入“我要注销”"
                                                                ) {
                                                                    if (it == "我要注销") {
                                                                        // The email value is checked only for emptiness, so
                                                                        // a single space passes this check.
                                                                        XPopup.Builder(context)
                                                                            .asInputConfirm(
                                                                                "提示",
                                                                                "请输入您的邮箱，我们将给您发送确认信息，请在邮箱中确认，如未收到邮箱验证请检查垃圾邮件箱或直接联系客服直接注销"
                                                                            ) {
                                                                                if (it.isEmpty()) {
                                                                                    showToast("不能为空")
                                                                                    // Returning from the input lambda ends the flow
                                                                                    // before loadState is touched, so no wait and no
                                                                                    // sign-out follow.
                                                                                    return@asInputConfirm
                                                                                }

                                                                                // Set before the thread starts, so the caller sees
                                                                                // loading for the whole wait.
                                                                                loadState.value = true
                                                                                thread {
                                                                                    // The fixed 2000 ms wait runs on the new worker
                                                                                    // thread, which keeps the UI thread free while
                                                                                    // loadState is true.
                                                                                    Thread.sleep(
                                                                                        2000
                                                                                    )
                                                                                    loadState.value = false
                                                                                    (context as Activity).runOnUiThread {
                                                                                        // Built inside runOnUiThread because this code runs
                                                                                        // on the worker thread; the cast just before
                                                                                        // requires context to be an Activity, otherwise it
                                                                                        // throws ClassCastException.
                                                                                        XPopup.Builder(
                                                                                            context
                                                                                        )
                                                                                            .asConfirm(
                                                                                                "提示",
                                                                                                "您的注销请求已发送，请等待3个工作日"
                                                                                            ) {
                                                                                                // This confirm callback runs the same sign-out steps
                                                                                                // as the 退出登录 button, but only after the final
                                                                                                // notice is confirmed.
                                                                                                BmobUser.logOut()
                                                                                                MeObj.articleUserData.value =
                                                                                                    null
                                                                                                showToast(
                                                                                                    "已退出登录"
                                                                                                )
                                                                                                // Leaves the settings page. The file cleanup below
                                                                                                // still runs after this, because it uses only
                                                                                                // AppPath and context.
                                                                                                navCtrl.popBackStack()


                                                                                                // listFiles returns null when the path is missing or
                                                                                                // not a directory, and ?. then skips deletion. Only
                                                                                                // direct entries are deleted, and File.delete
                                                                                                // returns false without an error on a non-empty
                                                                                                // subdirectory.
                                                                                                AppPath.TEMPLATE
                                                                                                    .listFiles()
                                                                                                    ?.forEach { file ->
                                                                                                        file.delete()
                                                                                                    }

                                                                                                // Copies every template under assets "alr" back.
                                                                                                EggIO.copyTemplates(context)
                                                                                            }
                                                                                            .show()

                                                                                    }
                                                                                }
                                                                            }
                                                                            .show()
                                                                    } else {
                                                                        // A wrong phrase only shows a toast; the user has to
                                                                        // start the chain again from the first dialog.
                                                                        showToast("输入错误")
                                                                    }
                                                                }
                                                                .show()
                                                        }
                                                        .show()
                                                }
                                                .show()
                                        }
                                        .show()
                                }
                                .show()
                        }
                    )
            )
            // Signs out at once with no confirmation, then clears the template directory and
            // copies the templates back, in the same order as the deletion path.
            SecondButton(
                text = "退出登录",
                modifier = Modifier.padding(top = 12.dp),
                onClick = {
                    BmobUser.logOut()
                    MeObj.articleUserData.value = null
                    showToast("已退出登录")
                    navCtrl.popBackStack()


                    AppPath.TEMPLATE
                        .listFiles()
                        ?.forEach { file ->
                            file.delete()
                        }

                    EggIO.copyTemplates(context)
                }
            )
        }
    }
}

/**
 * Nothing in the code says what the tips item shows, so it adds no row.
 */
@Composable
private fun LazyItemScope.tips() {
}

/**
 * The 主题 heading, the colour swatches and the night-mode row.
 */
@Composable
private fun LazyItemScope.settingHeader(context: Context, navCtrl: NavHostController) {
    SettingPageSections.themeHeading(this)
    // Builds a ColorPickerItemContent and invokes it right away with this item scope, so its rows
    // sit between the heading and the night-mode row.
    ColorPickerItemContent(context, navCtrl)(this)
    SettingPageSections.nightModeItem(this)
}

/**
 * The switch for SettingPageData.mNewFeed, which SettingPage stores into newFeed.
 */
@Composable
private fun LazyItemScope.versionUpdate() {
    SettingItem(R.mipmap.update, "更新提醒", {
        // The Switch reads and writes SettingPageData.mNewFeed directly, so it redraws on toggle
        // only if that property is backed by Compose state.
        Switch(
            checked = SettingPageData.mNewFeed,
            onCheckedChange = { SettingPageData.mNewFeed = it },
            colors = SwitchDefaults.colors(checkedThumbColor = ArticleTheme.colors.primary)
        )
    }, Modifier.padding(top = 6.dp))
}

/**
 * The partition and the 其他设置 heading above the account rows.
 */
@Composable
private fun LazyItemScope.versionDescription() {
    SettingPageSections.otherSettingsHeading(this)
}
