/*
 * Builds the rows of the article page's background picker: one row per cover in the view model's
 * state, then a final import row. Picking a cover records it in selCover and raises
 * ArticleObj.loadDiaState. It then decodes the file off the main thread and applies the result as
 * the scroll view's background, choosing a text colour and resetting scaleOffset. The import row
 * opens the image picker through launcher for members. Otherwise it shows a dialog that either
 * navigates to the voucher route or plays a video, and the video's callbacks decide through
 * ArticleObj.isOnReward whether the picker opens.
 */
package com.velmelix.article.ui.page.article

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.XPopup
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.utils.AdUtil
import com.velmelix.article.utils.MemberUtil
import com.velmelix.article.utils.showToast
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Being a function of LazyListScope, an instance can be passed wherever list content is expected;
 * b is a shared Ref, so the bitmap decoded here stays visible to whoever created it.
 */
class ArticleRowContent(
    private val viewModel: ArticleViewModel,
    private val selCover: MutableState<File>,
    private val scope: CoroutineScope,
    private val b: Ref.ObjectRef<Bitmap?>,
    private val scaleOffset: MutableState<Float>,
    private val ctx: Context,
    private val launcher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val navCtrl: NavHostController
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) = with(lazyListScope) {
        viewModel.viewStates.covers.forEach {
            item {
                // A row is marked selected when its file equals selCover, and java.io.File
                // equality compares paths.
                CoverItem(it.file, selCover.value == it.file) { file ->
                    selCover.value = file
                    // The flag is raised before the background work starts and cleared only in the
                    // Main block once the new background is in place.
                    ArticleObj.loadDiaState = true
                    // Reading the file and decoding the bitmap run on IO; the text colour, the
                    // background swap, the scale reset and the loading flag hop back to Main.
                    scope.launch(Dispatchers.IO) {
                        b.element = ConvertUtils.bytes2Bitmap(file.readBytes())
                        val drawable = BitmapDrawable(b.element)
                        drawable.setDither(true)
                        // Repeating vertically lets a short image fill the full height of the
                        // scroll view.
                        drawable.setTileModeY(Shader.TileMode.REPEAT)
                        // This rendered copy is used only to sample a pixel for the text colour.
                        val map = ConvertUtils.drawable2Bitmap(drawable)
                        withContext(Dispatchers.Main) {
                            // Pick a text colour that contrasts with the cover's top-left pixel
                            if (ColorUtils.isLightColor(map.getPixel(0, 0))) {
                                ArticleObj.textView?.setTextColor(Color.BLACK)
                            } else {
                                ArticleObj.textView?.setTextColor(Color.WHITE)
                            }
                            ArticleObj.scrollView?.setBackground(drawable)
                            // A newly chosen cover starts unscaled.
                            scaleOffset.value = 1f
                            ArticleObj.loadDiaState = false
                        }
                    }
                }
            }
        }
        item {
            // This trailing row is the import entry and is never shown as selected.
            CoverItem(File(""), false, true) {
                ArticleObj.selExtType = 0
                // The picker opens directly for any result other than false.
                if (MemberUtil.getVip() != false) {
                    launcher.launch(arrayOf("image/*"))
                } else {
                    XPopup.Builder(ctx)
                        .isDarkTheme(SettingPageData.isDark)
                        .asConfirm("温馨提示",
                            "导入需要VIP或者观看广告，确定继续吗",
                            "观看广告",
                            "开通会员",
                            {
                                navCtrl.navigate("voucher")
                            },
                            {
                                try {

                                    // The first callback sets isOnReward, and the last one reads
                                    // it to choose between opening the picker and showing the
                                    // failure toast.
                                    AdUtil.playVideo(ctx, {
                                        ArticleObj.isOnReward = true
                                    }, null, {
                                        if (ArticleObj.isOnReward) {
                                            launcher.launch(arrayOf("image/*"))
                                        } else {
                                            showToast("导入失败，请联系客服")
                                        }
                                    })
                                } catch (e: Exception) {
                                    showToast("导入失败，请联系客服")
                                }
                            }, false
                        )
                        .show()
                }
            }
        }
    }


}
