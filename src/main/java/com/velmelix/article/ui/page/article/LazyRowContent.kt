/*
 * Builds the content of a lazy list that acts as a font picker: one item for each font in the view
 * model's state, then a final import item. Picking a font stores the file in selFont and sets
 * ArticleObj's loading flag. The typeface is then loaded on the IO dispatcher and, back on Main,
 * either applied to ArticleObj's text view or reported with a toast. The import item sets
 * selExtType to 1. Members go straight to the document launcher; anyone else first gets a confirm
 * dialog that leads either to the voucher route or to a rewarded video.
 */
package com.velmelix.article.ui.page.article

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.lxj.xpopup.XPopup
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.utils.AdUtil
import com.velmelix.article.utils.MemberUtil
import com.velmelix.article.utils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

fun lazyRowContent(
    viewModel: ArticleViewModel,
    selFont: MutableState<File?>,
    scope: CoroutineScope,
    ctx: Context,
    launcher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    navCtrl: NavHostController
): LazyListScope.() -> Unit {
    return {
        for (font in viewModel.viewStates.fonts) {
            item {
                // The item shows as selected when its file equals selFont.value, and the click
                // callback's argument is the chosen File.
                FontItem(font.name, font.file, selFont.value == font.file) {
                    selFont.value = it
                    // The loading flag stays set until the typeface has been applied to the text
                    // view, or a file that is no font has been told.
                    ArticleObj.loadDiaState = true
                    scope.launch(Dispatchers.IO) {
                        // createFromFile throws on a file it cannot read as a font; turning that
                        // into null lets the Main block show a toast instead of the coroutine
                        // failing.
                        val tf = try { Typeface.createFromFile(it) } catch (e: Exception) { null }
                        // The text view and the flag are only touched after switching back to the
                        // main thread, because view properties must be set there.
                        withContext(Dispatchers.Main) {
                            if (tf != null) ArticleObj.textView?.typeface = tf else showToast("格式不正确")
                            ArticleObj.loadDiaState = false
                        }
                    }
                }
            }
        }
        item {
            // The import entry is always passed false, so it is never drawn as selected.
            FontItem("导入字体", File(""), false) {
                ArticleObj.selExtType = 1
                // Only a vip value of false shows the dialog; any other value opens the picker at
                // once.
                if (MemberUtil.vip == false) {
                    XPopup.Builder(ctx)
                        .isDarkTheme(SettingPageData.isDark)
                        .asConfirm(
                            "温馨提示",
                            "导入需要VIP或者观看广告，确定继续吗",
                            "观看广告",
                            "开通会员",
                            { navCtrl.navigate("voucher") },
                            {
                                // This is the dialog's second callback. It plays the video, its
                                // first listener records the reward, and any exception thrown
                                // while starting playback is only logged.
                                try {
                                    AdUtil.playVideo(
                                        ctx,
                                        { ArticleObj.isOnReward = true },
                                        null,
                                        {
                                            // The file picker opens only if isOnReward is true when
                                            // the video's last callback runs.
                                            if (ArticleObj.isOnReward) {
                                                launcher.launch(arrayOf("*/*"))
                                            } else {
                                                showToast("导入失败，请联系客服")
                                            }
                                        }
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }, false
                        ).show()
                } else {
                    launcher.launch(arrayOf("*/*"))
                }
            }
        }
    }
}
