/*
 * Builds the article screen: a scrolling Android view that shows generated text over an optional
 * tiled cover, and a bottom sheet that picks and imports fonts and covers and adjusts spacing,
 * line height, text size, background scale and margins. Content's AndroidView factory creates a
 * FrameLayout holding an ImageView and a ScrollView that wraps an EditText, and publishes these
 * views through ArticleObj. The sheet handlers change those views directly, not through Compose
 * state, and check them for null before use. Font and cover lists come from model.viewStates after
 * GetFont and GetCover are dispatched. Documents picked for import are copied into the AppPath
 * folders, selected, and then the lists are refreshed. The bottom bar saves the ScrollView as a
 * PNG in the shared image collection, regenerates text from a template and copies the text, and
 * regeneration and imports are gated by a shared counter and a VIP flag.
 */
package com.velmelix.article.ui.page.article

import android.annotation.SuppressLint
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import cn.bmob.v3.BmobUser
import cn.egg404.template.R

import coil.compose.rememberImagePainter

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.UriUtils
import com.lxj.xpopup.XPopup
import com.velmelix.article.MyApp
import com.velmelix.article.common.AppPath
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.red2
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.ui.widgets.DownloadDialog
import com.velmelix.article.ui.widgets.LoadingDialog
import com.velmelix.article.ui.widgets.TitleHeaderBar
import com.velmelix.article.utils.AdUtil
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.MemberUtil
import com.velmelix.article.utils.ReView
import com.velmelix.article.utils.TemplateUtil
import com.velmelix.article.utils.showToast

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.Locale
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文章页面
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ArticlePage(
    navCtrl: NavHostController,
    con: String,
    primary: String,
    selName: String,
    size: String,
    model: ArticleViewModel = hiltViewModel()
) {
    // Putting the model on the shared ArticleObj lets CoverItem and the import callback dispatch
    // GetCover and GetFont without a reference being passed down to them. It is assigned again on
    // every composition.
    ArticleObj.viewModel = model
    // The ArticleObj.loadDiaState flag drives this dialog. The import callback raises it before
    // reading the picked file and clears it on every outcome of the read. It is separate from the
    // loadDiaState that Content keeps for saving.
    if (ArticleObj.loadDiaState) LoadingDialog(ArticleObj.loadDiaState)
    // Only the first composition sets the starting font. It is the first entry of viewStates.fonts
    // if one is loaded by then, otherwise a File with an empty path, which the exists() checks in
    // Content and in the font handler skip. Later changes to the list do not reset it.
    var selFont by remember { mutableStateOf<File>(if (model.viewStates.fonts.isNotEmpty()) model.viewStates.fonts[0].file else File("")) }
    // The cover selection is kept as a State object, not only a delegated var, because
    // CoverScaleListener receives selCoverState itself and reads the current cover when the scale
    // changes.
    val selCoverState = remember { mutableStateOf(if (model.viewStates.covers.isNotEmpty()) model.viewStates.covers[0].file else File("")) }
    var selCover by selCoverState
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // The sheet starts hidden. Only the edit icon in Content's bottom bar opens it, through
    // sheetState.show().
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    // 导入字体或背景
    val launcher1 =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.OpenDocument()) {
            // A logged-out user has this page popped off the back stack and is sent to the "me"
            // route, and nothing is read from the picked document.
            if (!BmobUser.isLogin()) {
                showToast("请先登录")
                navCtrl.popBackStack()
                navCtrl.navigate("me")
                return@rememberLauncherForActivityResult
            }
            // A null Uri means the picker was closed without a choice.
            if (it === null) {
                return@rememberLauncherForActivityResult
            }
            val file = UriUtils.uri2File(it)
            val fileName = file.name
            fileName.substring(fileName.lastIndexOf(".") + 1)
                .lowercase(Locale.ROOT)

            // The dialog goes up before the stream is opened, so every path below must clear it:
            // the IO coroutine's success and catch, the null-stream else, and the outer catch.
            ArticleObj.loadDiaState = true
            try {
                // The stream is opened here on the main thread, but its bytes are read inside the
                // IO coroutine below. If openInputStream throws, the outer catch clears the dialog
                // and reports a bad format.
                val stream: InputStream? = MyApp.CONTEXT.contentResolver?.openInputStream(it)
                if (stream != null) {
                    coroutineScope.launch(Dispatchers.IO) {
                        try {
                            val bytes = stream.readBytes()
                            stream.close()
                            // The current time in milliseconds becomes the stored file name, with
                            // no extension, in both the cover folder and the font folder.
                            val name = System.currentTimeMillis().toString()
                            /* Cover */
                            if (BitmapFactory.decodeByteArray(bytes, 0, bytes.size) != null) {
                                // The cover keeps the original bytes rather than the decoded
                                // bitmap, so the stored file matches the picked document.
                                val inputFile = File(AppPath.BACK_PATH, name)
                                inputFile.writeBytes(bytes)
                                // 选择背景图
                                selCover = inputFile
                                // 更新背景图显示
                                ArticleObj.viewModel?.dispatch(ArticleViewAction.GetCover)
                            }
                            /* Font */
                            else {
                                // The font is written to disk before it is checked because
                                // Typeface.createFromFile reads from a file path.
                                val inputFile = File(AppPath.FONT_PATH, name)
                                inputFile.writeBytes(bytes)
                                // A file that is no font is not kept: its typeface throws (before
                                // Android 8) or falls back to the default one here, not on select.
                                try {
                                    check(Typeface.createFromFile(inputFile) != Typeface.DEFAULT)
                                } catch (e: Exception) {
                                    inputFile.delete()
                                    // Rethrowing sends control to the catch below. That catch
                                    // clears the dialog and shows the format error in place of the
                                    // success toast.
                                    throw e
                                }
                                // 选择字体
                                selFont = inputFile
                                // 更新字体显示
                                ArticleObj.viewModel?.dispatch(ArticleViewAction.GetFont)
                            }
                            // 加载成功 (toasts only from the main thread)
                            ArticleObj.loadDiaState = false
                            withContext(Dispatchers.Main) { showToast("导入成功") }
                        } catch (e: Exception) {
                            // Any failure in reading, writing or the font check ends here, so the
                            // dialog is cleared once the coroutine finishes either way.
                            ArticleObj.loadDiaState = false
                            withContext(Dispatchers.Main) { showToast("格式不正确") }
                        }
                    }
                } else ArticleObj.loadDiaState = false
            } catch (e: Exception) {
                ArticleObj.loadDiaState = false
                showToast("格式不正确")
            }
        }

    // GetFont and GetCover are dispatched on every composition of ArticlePage, including the
    // recompositions that follow an import or a selection.
    model.dispatch(ArticleViewAction.GetFont)
    model.dispatch(ArticleViewAction.GetCover)

    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                Modifier
                    .fillMaxWidth()
                    .height((LocalConfiguration.current.screenHeightDp / 2).dp)
                    .verticalScroll(rememberScrollState())
            ) {
                TitleHeaderBar(
                    title = "字体",
                    bold = true,
                    modifier = Modifier.padding(start = 16.dp, top = 12.dp)
                )
                // The font row lists each entry of viewStates.fonts, followed by one import chip.
                // A chip shows as selected when its file equals selFont.
                LazyRow {
                    items(model.viewStates.fonts) {
                        // Selecting a font updates selFont. Once the EditText exists and the file
                        // is still on disk, the handler also sets its typeface at once, because
                        // Content's AndroidView factory reads selFont only when it first builds
                        // the view.
                        FontItem(it.name, it.file, selFont == it.file) { file ->
                            selFont = file
                            if (ArticleObj.textView != null && file.exists())
                                ArticleObj.textView?.typeface = Typeface.createFromFile(file)
                        }
                    }
                    item() {
                        // The import chip carries an empty-path File that its click ignores.
                        // FontItem recognises this chip by its label and leaves out the tick icon.
                        FontItem("导入字体", File("")) {
                            //次数判断
                            if (
                                HomePageData.frequencyReq % 5 == 0
                                && MemberUtil.vip != true
                            ) {
                                // The popup appears when frequencyReq is a multiple of five and
                                // vip is not true, so false and null both count. For example,
                                // frequencyReq 5 opens the popup and 6 opens the picker. The
                                // import paths never change frequencyReq themselves.
                                coroutineScope.launch {
                                    // The first lambda given to asConfirm opens the "voucher"
                                    // route. The second starts a video through AdUtil.playVideo
                                    // with empty callbacks, so this code neither opens the picker
                                    // nor changes the counter after the video.
                                    XPopup
                                        .Builder(context)
                                        .offsetY(100)
                                        .asConfirm("温馨提示", "普通用户一天可导入一次字体，如需无限制导入请开通会员或者观看广告，谢谢。",
                                            "观看广告",
                                            "充值会员",
                                            {
                                                navCtrl.navigate("voucher")
                                            },
                                            {
                                                AdUtil.playVideo(
                                                    context,
                                                    {},
                                                    {},
                                                    {}
                                                )
                                            },
                                            false
                                        )
                                        .show()
                                }
                            } else {
                                // Fonts are requested with the generic binary MIME type. The
                                // content check in the result callback, not this filter, decides
                                // whether the pick is stored as a font or as a cover.
                                launcher1.launch(arrayOf("application/octet-stream"))
                            }
                        }
                    }
                }

                TitleHeaderBar(
                    title = "背景",
                    bold = true,
                    modifier = Modifier.padding(start = 18.dp)
                )
                // bgScale lives inside the sheet content, so it starts at 1 when this part is
                // first composed. Selecting a cover sets it back to 1.
                val bgScale = remember { mutableStateOf(1f) }
                // cover is a plain local that is reset on each composition. It is only used to
                // clear the ImageView background.
                var cover: BitmapDrawable? = null
                LazyRow(Modifier.padding(bottom = 30.dp)) {
                    items(model.viewStates.covers) {
                        // As with fonts, a tile shows as selected when its file equals selCover.
                        // The handler changes the live views only when they exist.
                        CoverItem(it.file, selCover == it.file) { covers ->
                            selCover = covers
                            // 切换背景后重置缩放
                            bgScale.value = 1f
                            // Switching cover clears the scaled image from the ImageView and puts
                            // the new cover at full size on the ScrollView, the view the saved PNG
                            // captures. A missing file removes the background instead.
                            cover = null
                            ArticleObj.imageView?.background = cover
                            // ArticleObj.box is set in the same factory run as scrollView, so here
                            // it marks that the article views exist. Before that, a selection only
                            // changes selCover and the scale.
                            if (ArticleObj.box != null) {
                                if (covers.exists()) {
                                    applyScrollBackground(
                                        BitmapDrawable(ConvertUtils.bytes2Bitmap(covers.readBytes())))
                                } else {
                                    ArticleObj.scrollView?.background = null
                                }
                            }
                        }
                    }
                    item() {
                        // The import tile passes an empty-path File, sel false and isDao true, so
                        // CoverItem draws it with a grey border and no thumbnail.
                        CoverItem(File(""), false, true) {
                            //次数判断
                            if (
                                HomePageData.frequencyReq % 5 == 0
                                && MemberUtil.vip != true
                            ) {
                                coroutineScope.launch {
                                    XPopup
                                        .Builder(context)
                                        .offsetY(100)
                                        .asConfirm("温馨提示", "普通用户一天可导入一次背景图，如需无限制导入请开通会员或者观看广告，谢谢。",
                                            "观看广告",
                                            "充值会员",
                                            {
                                                navCtrl.navigate("voucher")
                                            },
                                            {
                                                AdUtil.playVideo(
                                                    context,
                                                    {},
                                                    {},
                                                    {}
                                                )
                                            },
                                            false
                                        )
                                        .show()
                                }
                            } else {
                                // Images of any subtype are offered. A pick that BitmapFactory
                                // cannot decode falls through to the font branch of the callback.
                                launcher1.launch(arrayOf("image/*"))
                            }
                        }
                    }
                }

                // 间距 px
                val spacingValue = remember { mutableStateOf(0f) }
                // 行距 px
                val lineValue = remember { mutableStateOf(0f) }
                // 字体大小 px
                val fontSizeValue = remember { mutableStateOf(0f) }
                // 左边距
                val marginLeftValue = remember { mutableStateOf(0) }
                // 上边距
                val marginTopValue = remember { mutableStateOf(0) }

                // The title truncates the spacing to two decimals: 0.3456 becomes 34.56, then 34,
                // then 0.34.
                TitleHeaderBar(
                    title = "间距 ${(spacingValue.value * 100).toInt() / 100f}px",
                    bold = true,
                    modifier = Modifier.padding(start = 18.dp)
                )
                // The spacing slider sets the letter spacing (in ems); the left and top sliders
                // write the ScrollView padding.
                SliderBar(min = 0f, max = 1f, step = 0.1f, value = spacingValue.value, onChange = ColSpaceChange(spacingValue))

                TitleHeaderBar(
                    title = "行距 ${lineValue.value.toInt()}px",
                    bold = true,
                    modifier = Modifier.padding(start = 18.dp)
                )
                // Line height is set in whole pixels. The slider's float is truncated, so 37.8
                // sets 37 px, and the title truncates it the same way.
                SliderBar(min = 0f, max = 200f, step = 1f, value = lineValue.value, onChange = {
                    lineValue.value = it
                    if (ArticleObj.textView != null) {
                        ArticleObj.textView?.lineHeight = it.toInt()
                    }
                })

                TitleHeaderBar(
                    title = "字体大小 ${fontSizeValue.value.toInt()}px",
                    bold = true,
                    modifier = Modifier.padding(start = 18.dp)
                )
                // The value is applied as sp through COMPLEX_UNIT_SP, so the size on screen scales
                // with display density and the user's font scale.
                SliderBar(min = 1f, max = 100f, step = 1f, value = fontSizeValue.value, onChange = {
                    fontSizeValue.value = it
                    if (ArticleObj.textView != null) {
                        ArticleObj.textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeValue.value)
                    }
                })

                // bgScale is shown as a float, so the title reads, for example, "背景缩放 2.0倍".
                TitleHeaderBar(
                    title = "背景缩放 ${bgScale.value}倍",
                    modifier = Modifier.padding(start = 18.dp),
                    bold = true
                )
                // Background scale uses buttons only. Each change decodes selCover again and
                // puts the scaled drawable on the ScrollView.
                val scaledCover = remember { Ref.ObjectRef<Bitmap?>() }
                // With isSlider false the slider is hidden, so bgScale changes only in steps of 1
                // from the minus and plus icons. SliderBar does not itself hold the result to
                // 0..10.
                SliderBar(min = 0f, max = 10f, step = 1f, value = bgScale.value, isSlider = false, onChange =
                    CoverScaleListener(coroutineScope, selCoverState, bgScale, scaledCover))

                TitleHeaderBar(
                    title = "左边距 ${marginLeftValue.value}px",
                    bold = true,
                    modifier = Modifier.padding(start = 18.dp)
                )
                // Both margin controls write the same four-way padding: the left value goes to
                // left and right, the top value to top and bottom. Left 30 and top 50 give
                // setPadding(30, 50, 30, 50). Each handler reads the other state's current value,
                // so neither margin undoes the other.
                SliderBar(min = 1f, max = 400f, step = 1f, value = marginLeftValue.value.toFloat(), onChange = {
                    marginLeftValue.value = it.toInt()
                    if (ArticleObj.scrollView != null) {
                        ArticleObj.scrollView!!
                            .setPadding(
                                marginLeftValue.value,
                                marginTopValue.value,
                                marginLeftValue.value,
                                marginTopValue.value
                            )
                    }
                })

                TitleHeaderBar(
                    title = "上边距 ${marginTopValue.value}px",
                    bold = true,
                    modifier = Modifier.padding(start = 18.dp)
                )
                // As with the left margin, the float is truncated to an Int before use. These
                // values replace the 40 px on every side that the factory set when it built the
                // view.
                SliderBar(min = 1f, max = 400f, step = 1f, value = marginTopValue.value.toFloat(), onChange = {
                    marginTopValue.value = it.toInt()
                    if (ArticleObj.scrollView != null) {
                        ArticleObj.scrollView!!
                            .setPadding(
                                marginLeftValue.value,
                                marginTopValue.value,
                                marginLeftValue.value,
                                marginTopValue.value
                            )
                    }
                })
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(16.dp),
        sheetBackgroundColor = ArticleTheme.colors.bg,
    ) {
        // Content receives the selections as plain values. A change recomposes it, but its
        // AndroidView factory does not run again, so the live views are updated by the sheet
        // handlers instead.
        Content(
            sheetState,
            con = con,
            primary = primary,
            size = size,
            selName = selName,
            navCtrl = navCtrl,
            viewModel = model,
            selFont,
            selCover
        )
    }
}

/**
 * The minus and plus icons call onChange with value minus or plus step and do not hold the result
 * to min..max; only the Slider keeps to valueRange. With font size at 1, one tap on minus passes
 * 0. No steps count is given to the Slider, so dragging produces values between the steps.
 */
@Composable
fun SliderBar(
    modifier: Modifier = Modifier,
    min: Float,
    max: Float,
    step: Float,
    value: Float,
    isSlider: Boolean = true,
    onChange: (value: Float) -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(R.mipmap.minus), contentDescription = null, modifier = Modifier
                .size(20.dp)
                .clickable {
                    onChange(value - step)
                }, tint = ArticleTheme.colors.tGray
        )
        // Without the slider a fixed spacer sits between the two icons, and the row then has no
        // weighted child.
        if (isSlider) {
            Slider(
                value = value,
                onValueChange = onChange,
                valueRange = min..max,
                colors = SliderDefaults.colors(
                    thumbColor = ArticleTheme.colors.primary,
                    activeTickColor = ArticleTheme.colors.primary
                ),
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .weight(1f)
            )
        } else {
            Spacer(modifier = Modifier.padding(horizontal = 6.dp))
        }
        Icon(
            painterResource(R.mipmap.plus), contentDescription = null, modifier = Modifier
                .size(20.dp)
                .clickable {
                    onChange(value + step)
                }, tint = ArticleTheme.colors.tGray
        )
    }
}

/**
 * The header shows primary and the word count. The edit icon switches the EditText between reading
 * and editing, and the refresh icon regenerates text from the template named selName. The bottom
 * bar opens the sheet and saves the ScrollView as a PNG, and the round button copies the text.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Content(
    sheetState: ModalBottomSheetState,
    con: String,
    primary: String,
    size: String,
    selName: String,
    navCtrl: NavHostController,
    viewModel: ArticleViewModel,
    selFont: File,
    selCover: File
) {
    //加载下载框
    val downloadState = remember { mutableStateOf(!AppPath.FONT_PATH.exists() || !AppPath.BACK_PATH.exists()) }
    // The download dialog appears when either the font folder or the cover folder is missing. Its
    // completion callback hides it and reloads both lists, so the downloaded files show in the
    // sheet.
    if (downloadState.value) {
        DownloadDialog({
            downloadState.value = false
            viewModel.dispatch(ArticleViewAction.GetFont)
            viewModel.dispatch(ArticleViewAction.GetCover)
        }, viewModel)
    }
    val context = LocalContext.current
    // This loading flag covers saving only. The import flow uses ArticleObj.loadDiaState.
    val loadDiaState = remember { mutableStateOf(false) }
    if (loadDiaState.value) {
        LoadingDialog(loadDiaState.value)
    }
    // content holds the text generated on this page. It fills the EditText when the view is built
    // and serves as the copy fallback. Edits typed into the EditText are not written back to it.
    var content = remember { mutableStateOf(con) }
    val coroutineScope = rememberCoroutineScope()
    //是否编辑
    val isEdit = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            Modifier
                .padding(bottom = 66.dp)
                .fillMaxSize()
                .background(ArticleTheme.colors.bg)
                .verticalScroll(rememberScrollState())
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(ArticleTheme.colors.bg)
                    .padding(horizontal = 12.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painterResource(R.mipmap.left_right), contentDescription = null, modifier = Modifier
                        .size(26.dp),
                    tint = ArticleTheme.colors.textPrimary
                )
                Column(
                    Modifier
                        .weight(1f)
                        .padding(start = 12.dp)
                ) {
                    Text(
                        primary,
                        color = ArticleTheme.colors.textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        "${size}字",
                        color = ArticleTheme.colors.textPrimary.copy(alpha = 0.45f)
                    )
                }
                // The icon shows eyes while editing and the pencil while reading.
                Icon(
                    painterResource(if (isEdit.value) R.mipmap.eyes else R.mipmap.edit),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(26.dp)
                        .clickable {
                            // Toggling isEnabled on the EditText is what turns editing on and off.
                            // The factory applies the starting value, false.
                            isEdit.value = !isEdit.value
                            if (isEdit.value) {
                                ArticleObj.textView?.isEnabled = true
                                showToast("编辑模式")
                            } else {
                                ArticleObj.textView?.isEnabled = false
                                showToast("阅读模式")
                            }
                        }, tint = ArticleTheme.colors.textPrimary
                )
                Icon(
                    painterResource(R.mipmap.ref),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(26.dp)
                        .clickable {
                            // A size of "0" turns regeneration off. Any other value goes through
                            // toInt, which throws for text that is not a whole number.
                            if (size != "0") {
                                //次数判断
                                if (
                                    HomePageData.frequencyReq % 5 == 0
                                    && MemberUtil.vip != true
                                ) {
                                    XPopup
                                        .Builder(context)
                                        .asConfirm(
                                            "温馨提示",
                                            "普通用户一天可免费生成五次，如需再次生成需要开通会员或者观看广告，谢谢。",
                                            "观看广告",
                                            "充值会员",
                                            {
                                                navCtrl.navigate("voucher")
                                            },
                                            {
                                                AdUtil.playVideo(
                                                    context,
                                                    {},
                                                    {},
                                                    {}
                                                )
                                            },
                                            false
                                        )
                                        .show()
                                } else {
                                    // Only a regeneration that passes the gate increments the
                                    // counter. For a non-VIP user starting at 1, four
                                    // regenerations reach 5, and the next tap shows the popup.
                                    HomePageData.frequencyReq++
                                    val reView = ReView()
                                    // The template JSON for selName is parsed with fastjson and
                                    // handed to ReView.make together with the numeric size.
                                    val newCon =
                                        reView.make(JSON.parseObject(TemplateUtil.getTemplateJson(selName)), size.toInt())
                                    // Every lowercase "x" in the result is replaced by the primary
                                    // text: "x很好" with primary "春天" becomes "春天很好".
                                    content.value = newCon.replace("x", primary)
                                    if (ArticleObj.textView != null) {
                                        // The EditText is written directly because the AndroidView
                                        // factory read content only once.
                                        ArticleObj.textView?.setText(content.value.toCharArray(), 0, content.value.length)
                                    }
                                }
                            }
                        }, tint = ArticleTheme.colors.textPrimary
                )
            }
            // The factory runs once for this AndroidView, so it sees the selFont, selCover and
            // content of the first composition. It also publishes the views through ArticleObj,
            // and the sheet and save handlers check those references for null before use.
            AndroidView(
                factory = {
                    val layout = FrameLayout(context)
                    val scrollView = ScrollView(context)
                    val textView = EditText(context)
                    ArticleObj.textView = textView
                    ArticleObj.scrollView = scrollView
                    ArticleObj.box = layout
                    //判断是否需要调色
                    if (selCover.exists()) {
                        val bitmap = ConvertUtils.bytes2Bitmap(selCover.readBytes())
                        val draw = BitmapDrawable(bitmap)
                        val bit = ConvertUtils.drawable2Bitmap(draw)
                        // The text colour is picked from the cover's top-left pixel alone: black
                        // over a light pixel, white over a dark one.
                        if (ColorUtils.isLightColor(bit.getPixel(0, 0))) {
                            textView.setTextColor(android.graphics.Color.BLACK)
                        } else {
                            textView.setTextColor(android.graphics.Color.WHITE)
                        }
                        // The cover repeats in both directions at its own pixel size rather than
                        // stretching, so a small image tiles down a long article.
                        draw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                        draw.setDither(true)
                        scrollView.background = draw
                    } else
                        if (SettingPageData.isDark) {
                            // Without a cover the text follows the dark setting: white in dark
                            // mode, #222222 otherwise.
                            textView.setTextColor(android.graphics.Color.WHITE)
                        } else {
                            textView.setTextColor(android.graphics.Color.parseColor("#222222"))
                        }
                    textView.setText(content.value.toCharArray(), 0, content.value.length)
                    //设置可复制
                    textView.setTextIsSelectable(true)

                    textView.background = null

                    if (selFont.exists())
                        textView.typeface = Typeface.createFromFile(selFont)

                    scrollView.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    scrollView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    scrollView.setPadding(40, 40, 40, 40)
                    scrollView.addView(textView)
                    textView.isEnabled = isEdit.value
                    val boxImage = ImageView(context)
                    ArticleObj.imageView = boxImage
                    layout.addView(boxImage)
                    layout.addView(scrollView)
                    layout
                },
                modifier = Modifier
                    .background(ArticleTheme.colors.bg)
                    .clip(RoundedCornerShape(16.dp))
            )
        }
        // The bottom bar is laid over the scrolling column, which leaves 66 dp of bottom padding
        // so its content is not hidden.
        Row(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(60.dp)
                .background(ArticleTheme.colors.bg)
                .shadow(1.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            // This icon only opens the modal sheet that ArticlePage built around this content.
            Icon(
                painterResource(R.mipmap.edit),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 26.dp)
                    .size(30.dp)
                    .clickable {
                        coroutineScope.launch {
                            sheetState.show()
                        }
                    }, tint = ArticleTheme.colors.textPrimary
            )
            Icon(
                painterResource(R.mipmap.save),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 26.dp)
                    .size(30.dp)
                    .clickable {
                        // If the view factory has not run yet, the tap reports a failure instead
                        // of saving.
                        if (ArticleObj.scrollView != null) {
                            // In dark mode without a cover the text is white, and view2Bit fills
                            // the bitmap with white first. So the text turns black for the capture
                            // and goes back to white afterwards, whether the save succeeded or
                            // not.
                            if (!selCover.exists() && SettingPageData.isDark) {
                                ArticleObj.textView?.setTextColor(android.graphics.Color.BLACK)
                            }
                            val view = ArticleObj.scrollView
                            if (view != null) {
                                // The capture runs on the composition's coroutine scope, which is
                                // on the main thread on Android, so the view is drawn on the UI
                                // thread.
                                coroutineScope.launch {
                                    loadDiaState.value = true
                                    try {
                                        // Only the ScrollView is captured, together with the
                                        // cover set as its background.
                                        // ImageUtils.save2Album inserts "image/*", which MediaStore refuses since
                                        // Android 11, so the PNG is inserted as image/png.
                                        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                                            // The display name is the current time in milliseconds
                                            // with a .png suffix.
                                            put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.png")
                                            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                                        })!!
                                        // PNG is lossless, so the quality value 100 does not
                                        // change the output. use closes the stream. A null Uri or
                                        // stream makes the !! throw, which ends in the failure
                                        // toast.
                                        context.contentResolver.openOutputStream(uri)!!.use { view.view2Bit().compress(Bitmap.CompressFormat.PNG, 100, it) }
                                        showToast("保存成功")
                                    } catch (e: Exception) {
                                        showToast("保存失败")
                                    }
                                    // 恢复夜间模式下的文字颜色
                                    if (!selCover.exists() && SettingPageData.isDark) {
                                        ArticleObj.textView?.setTextColor(android.graphics.Color.WHITE)
                                    }
                                    // The dialog is cleared after both the success and the failure
                                    // paths.
                                    loadDiaState.value = false
                                }
                            }
                        } else {
                            showToast("生成失败")
                        }
                    }, tint = ArticleTheme.colors.textPrimary
            )
        }
        Row(
            Modifier
                .align(Alignment.BottomEnd)
                .background(ArticleTheme.colors.bg)
                .padding(end = 30.dp, bottom = 30.dp)
                .size(60.dp)
                .clip(RoundedCornerShape(100))
                .background(ArticleTheme.colors.primary)
                .shadow(1.dp)
                .clickable {
                    // Copying prefers the live EditText text, which includes manual edits, and
                    // falls back to content only when that view does not exist.
                    EggUtil.copyText(context, ArticleObj.textView?.text?.toString() ?: content.value)
                    showToast("已复制")
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Icon(
                painterResource(R.mipmap.copy),
                contentDescription = null,
                tint = ArticleTheme.colors.white
            )
        }
    }
}

/**
 * 按比例缩放图片并居中绘制到黑色底图上，生成平铺背景
 */
@SuppressLint("WrongConstant")
private fun createImage(source: Bitmap): BitmapDrawable? {
    // Only FileNotFoundException turns into null. Any other exception from creating or drawing the
    // bitmaps leaves the function.
    return try {
        val width: Int = source.width
        val height: Int = source.height
        // The image's own bounds: there is no file here for inJustDecodeBounds to read.
        val w = width.toFloat()
        val h = height.toFloat()
        // w and h equal width and height, so scale and scale1 are both 1 and the draw offsets come
        // out as 0. For a 200 x 100 source the offsets are 100 - 100 = 0 and 50 - 50 = 0.
        var scale = width / w
        val scale1 = height / h
        // This keeps the smaller of the two factors.
        if (!(scale < scale1)) scale = scale1
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        val scaled = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true)
        // createBitmap hands back source itself when nothing changes, and scaled is still drawn
        // below.
        if (scaled !== source) source.recycle()
        //新建与原图同尺寸的底图
        val base =
            Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        //新建一个画布
        val canvas = Canvas(base)
        val linePaint = Paint(Paint.FILTER_BITMAP_FLAG)
        //将背景填充为黑色
        canvas.drawColor(android.graphics.Color.BLACK)
        // The base is RGB_565 and has no alpha channel, so transparent parts of the source show
        // the black fill.
        canvas.drawBitmap(scaled, width / 2 - w * scale / 2, height / 2 - h * scale / 2, linePaint)
        canvas.save()
        // scaled has already been drawn into base, so it is recycled, and the drawable wraps only
        // base.
        val draw = scaled.let { bitmap ->
            BitmapDrawable(base).apply { bitmap.recycle() }
        }
        // Tiling repeats base in both directions, the same mode Content uses for covers.
        draw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        draw.setDither(true)
        draw
    } catch (e: FileNotFoundException) {
        null
    }
}

/**
 * Renders the view at its current width and height into a new ARGB_8888 bitmap over a white fill.
 * A view with width or height 0 makes createBitmap throw, and the save handler reports that as a
 * failure. The layout call sets the view's bounds to 0, 0, w, h before drawing.
 */
fun View.view2Bit(): Bitmap {
    val w = width
    val h: Int = height
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    c.drawColor(android.graphics.Color.WHITE)
    layout(0, 0, w, h)
    draw(c)
    return bmp
}

/**
 * The whole chip is clickable and passes its file back. The tick is tinted primary when selected
 * and grey otherwise, and it is left out for the chip labelled "导入字体".
 */
@Composable
fun FontItem(
    name: String,
    file: File,
    sel: Boolean = false,
    onChange: (value: File) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 6.dp, vertical = 8.dp)
            .border(BorderStroke(1.dp, ArticleTheme.colors.bGray), RoundedCornerShape(100))
            .clickable {
                onChange.invoke(file)
            }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = name, color = ArticleTheme.colors.textPrimary)
        if (name != "导入字体") {
            Icon(
                painterResource(R.mipmap.right),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 6.dp)
                    .size(15.dp),
                tint = if (sel) ArticleTheme.colors.primary else ArticleTheme.colors.bGray
            )
        }
    }
}

/**
 * isDao marks the import tile, which gets a grey border and no thumbnail. A cover tile gets a
 * theme-coloured border when selected and a transparent one otherwise. Each tile is a square a
 * quarter of the screen width wide, in dp.
 */
@Composable
fun CoverItem(
    file: File,
    sel: Boolean = false,
    isDao: Boolean = false,
    onChange: (value: File) -> Unit,
) {
    Column {
        Icon(
            painterResource(R.mipmap.rubbish), contentDescription = null, modifier = Modifier
                .padding(vertical = 6.dp)
                .size(20.dp)
                .clickable {
                    // The rubbish icon deletes the tile's file at once, with no confirmation, and
                    // dispatches GetCover so the list reloads.
                    file.delete()
                    ArticleObj.viewModel?.dispatch(ArticleViewAction.GetCover)
                    showToast("已删除")
                }
                .align(Alignment.CenterHorizontally), tint = red2
        )
        val border =
            if (isDao) ArticleTheme.colors.bGray else if (!sel) Color.Transparent else ArticleTheme.colors.theme
        Column(
            Modifier
                .padding(horizontal = 6.dp)
                .clip(RoundedCornerShape(16.dp))
                .border(BorderStroke(2.dp, border), RoundedCornerShape(16.dp))
                .size((LocalConfiguration.current.screenWidthDp / 4).dp)
                .clickable {
                    onChange.invoke(file)
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (!isDao) {
                // Coil loads the thumbnail straight from the File and crops it to fill the square.
                Image(
                    painter = rememberImagePainter(data = file),
                    contentDescription = null,
                    modifier = Modifier
                        .background(ArticleTheme.colors.primary)
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            Text(
                text = "导入背景",
            )
        }
    }
}
