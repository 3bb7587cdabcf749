/*
 * Builds the app's Compose dialogs. Most of them wrap their body in DialogCard inside a platform
 * Dialog, keep view state in remembered MutableState holders, and pass those holders to handlers
 * built by calls such as AgreementConfirmAction or ContentDialogRefreshAction. Dismissal belongs
 * to the caller: Dialog never hides itself, so a caller must stop composing it or pass a false
 * flag. InputDialog and EditDialog compose nothing when their flag is false, and for InputDialog
 * this also drops the typed text.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.egg404.template.R
import com.google.accompanist.web.rememberWebViewState
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.page.article.ArticleViewModel

// Accessors of the dialogs' remembered states, shared with the lifted actions beside this file.
internal fun getCountDown(countDown: MutableState<Int>): Int = countDown.value
internal fun setCountDown(countDown: MutableState<Int>, value: Int) { countDown.value = value }
internal fun setWebUrl(webUrl: MutableState<String>, value: String) { webUrl.value = value }
internal fun setTextVis(textVis: MutableState<Boolean>, value: Boolean) { textVis.value = value }
internal fun setContentDialogContent(content: MutableState<String>, value: String) { content.value = value }

/**
 * Clip comes before background so the 16dp corners round the fill, and padding comes last so the
 * 16dp gap lies inside the coloured card.
 */
@Composable
private fun DialogCard(content: @Composable () -> Unit) {
    Column(
        Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(ArticleTheme.colors.bg)
            .padding(16.dp)
    ) { content() }
}

/**
 * 用户协议弹框。viewOnly 为 true 时（设置页查看）只有关闭按钮，否则为首次启动的仅浏览与同意（倒计时结束后）。
 */
@Composable
fun AgreementDialog(onDismissRequest: () -> Unit, viewOnly: Boolean) {
    // The counter starts at 5 and is passed to the countdown effect only when viewOnly is false.
    // In view-only mode its value is never shown.
    val countDown = remember { mutableStateOf(5) }
    val webUrl = remember { mutableStateOf("") }
    val textVis = remember { mutableStateOf(true) }
    // Keyed on Unit, the effect starts once when the dialog enters composition, is not restarted
    // by recompositions, and is cancelled when the dialog leaves composition.
    if (!viewOnly) LaunchedEffect(Unit) { AgreementCountdownLaunch(countDown).invoke() }
    val primary = ArticleTheme.colors.primary
    // Keyed on the primary colour, the annotated text is rebuilt only when that colour changes,
    // such as after a theme switch, and not on every countdown tick.
    val text = remember(primary) {
        buildAnnotatedString {
            append("欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在您使用前，请务必仔细阅读并充分理解")
            // Each push and pop pair tags only the styled title between them. getStringAnnotations
            // with this tag at an offset inside 《用户协议》 returns the asset URL, while offsets in the
            // plain text return nothing.
            pushStringAnnotation("user_xy", "file:///android_asset/user_xy.html")
            withStyle(SpanStyle(color = primary)) { append("《用户协议》") }
            pop()
            append("和")
            pushStringAnnotation("privacy_xy", "file:///android_asset/privacy_xy.html")
            withStyle(SpanStyle(color = primary)) { append("《隐私政策》") }
            pop()
            append("的各项条款。点击“同意”即表示您已阅读并同意上述协议；如暂不同意，可点击“仅浏览”，仅浏览时无法使用生成等功能。")
        }
    }
    // Called with the current webUrl on each recomposition, so a URL written into webUrl becomes
    // the page of the web view pane.
    val webState = rememberWebViewState(webUrl.value)
    Dialog(onDismissRequest = onDismissRequest) {
        DialogCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // textVis picks the pane: true shows the agreement text, and false shows the web
                // view plus the icon beside the title. The paired AnimatedVisibility calls use
                // opposite conditions, so one pane remains once the animations end.
                AnimatedVisibility(!textVis.value) { with(AgreementIconContent(textVis)) { invoke() } }
                Text("用户协议与隐私政策", Modifier.padding(start = 6.dp), ArticleTheme.colors.textPrimary, 18.sp)
            }
            AnimatedVisibility(textVis.value, Modifier.padding(vertical = 12.dp)) {
                with(AgreementTextContent(text, webUrl, textVis)) { invoke() }
            }
            AnimatedVisibility(!textVis.value, Modifier.padding(vertical = 12.dp)) {
                with(AgreementWebViewContent(webState)) { invoke() }
            }
            if (viewOnly) {
                // remember keyed on onDismissRequest keeps one action instance across
                // recompositions, such as countdown ticks, and builds a new one only when the
                // callback changes.
                SecondButton("关闭", onClick = remember(onDismissRequest) { AgreementDismissAction(onDismissRequest) })
            } else Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SecondButton("仅浏览", isHollow = true, modifier = Modifier.weight(1f),
                    onClick = remember(onDismissRequest) { AgreementBrowseOnlyAction(onDismissRequest) })
                // The label carries the remaining seconds while countDown is above zero: 3 gives
                // 同意(3s) and 0 gives plain 同意. The confirm action receives the same counter.
                SecondButton(if (countDown.value > 0) "同意(${countDown.value}s)" else "同意", modifier = Modifier.weight(1f),
                    onClick = remember(onDismissRequest) { AgreementConfirmAction(onDismissRequest, countDown) })
            }
        }
    }
}

/**
 * 显示一段文字。复制（copy）与刷新（reView）按钮只在调用方给出时出现；cancelable 为 false 时返回键和外部点击不关闭。
 */
@Composable
fun ContentDialog(
    onDismiss: () -> Unit,
    data: String,
    onConfirm: () -> Unit = ContentDialogEmptyAction,
    onCancel: () -> Unit = ContentDialogDismissAction(onDismiss),
    copy: () -> Unit = ContentDialogEmptyAction,
    reView: () -> String = ContentDialogEmptyText,
    cancelable: Boolean = true,
) {
    // Keyed on data, so text written by a refresh survives recompositions, while a new data
    // argument from the caller replaces it.
    val content = remember(data) { mutableStateOf(data) }
    // With cancelable false, back presses and outside taps are both ignored, so only the caller's
    // callbacks can end the dialog.
    Dialog(onDismiss, DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable)) {
        DialogCard {
            // The height cap plus vertical scroll keep long text inside a scrolling area of at
            // most 360dp, so the button row stays on screen.
            Text(
                content.value,
                Modifier
                    .heightIn(max = 360.dp)
                    .verticalScroll(rememberScrollState()),
                ArticleTheme.colors.textPrimary
            )
            Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // These buttons appear only when the caller passes a function other than the
                // shared default objects. The check compares references, so even an empty lambda
                // shows the button.
                if (reView != ContentDialogEmptyText) SecondButton("刷新", true, modifier = Modifier.weight(1f),
                    onClick = ContentDialogRefreshAction(reView, content), fontSize = 14.sp)
                if (copy != ContentDialogEmptyAction) SecondButton("复制", true, modifier = Modifier.weight(1f),
                    onClick = ContentDialogCopyAction(copy, onDismiss), fontSize = 14.sp)
                SecondButton("取消", true, modifier = Modifier.weight(1f), onClick = onCancel, fontSize = 14.sp)
                SecondButton("确定", modifier = Modifier.weight(1f), onClick = onConfirm, fontSize = 14.sp)
            }
        }
    }
}

/**
 * 资源下载弹框：点击开始下载，显示 0..100 的进度，下载完成解压后关闭。
 */
@Composable
fun DownloadDialog(onDismissRequest: () -> Unit, viewModel: ArticleViewModel) {
    val downStr = remember { mutableStateOf("点击下载字体与背景资源") }
    // Progress uses a 0 to 100 scale. It is divided by 100 for the indicator and truncated for the
    // label, so 42.7 gives 0.427 and 42%.
    val downloadProgress = remember { mutableStateOf(0f) }
    Dialog(onDismissRequest = remember(onDismissRequest) { DownloadDialogDismiss(onDismissRequest) }) {
        // DialogCard is not used here because clickable must sit between background and padding,
        // so the whole card, padding included, takes the tap that runs DownloadDialogClick.
        Column(
            Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(ArticleTheme.colors.bg)
                .clickable(onClick = DownloadDialogClick(viewModel, downStr, downloadProgress, onDismissRequest))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(downStr.value, color = ArticleTheme.colors.textPrimary)
            LinearProgressIndicator(
                downloadProgress.value / 100f,
                Modifier.padding(vertical = 12.dp),
                ArticleTheme.colors.primary
            )
            Text("${downloadProgress.value.toInt()}%", color = ArticleTheme.colors.tGray)
        }
    }
}

@Composable
fun BottomSheetDialog(
    show: Boolean,
    onDismiss: () -> Unit = NoOpAction,
    content: @Composable () -> Unit = DialogSlots.sampleSheetContent
) {
    // The dimmed backdrop takes the taps outside the content and dismisses.
    AnimatedVisibility(show, enter = slideInVertically { it }, exit = slideOutVertically { it }) {
        // The Box fills the screen with a translucent black scrim and puts the content at the
        // bottom centre. Slide offsets equal to the full height make it enter and leave from
        // below.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0x55000000))
                .clickable(onClick = onDismiss),
            contentAlignment = Alignment.BottomCenter
        ) { content() }
    }
}

@Composable
fun InputDialog(
    title: String,
    default: String,
    onDismissRequest: () -> Unit,
    show: Boolean,
    btnClick: (String) -> Unit
) {
    // Returning before remember drops the typed text while the dialog is hidden, so each reopening
    // starts again from default.
    if (!show) return
    // Keyed on default, so a new default passed while the dialog shows resets the field to it.
    val content = remember(default) { mutableStateOf(default) }
    Dialog(onDismissRequest = onDismissRequest) {
        DialogCard {
            Text(title, color = ArticleTheme.colors.textPrimary, fontSize = 18.sp)
            OutlinedTextField(content.value, InputDialogContentChange(content), Modifier.padding(vertical = 12.dp))
            Row(Modifier.fillMaxWidth(), Arrangement.End) {
                OutlinedButton(InputDialogCancelClick(onDismissRequest), content = DialogSlots.inputCancelLabel)
                Button(
                    InputDialogConfirmClick(onDismissRequest, btnClick, content), Modifier.padding(start = 8.dp),
                    colors = ButtonDefaults.buttonColors(ArticleTheme.colors.primary),
                    content = DialogSlots.inputConfirmLabel
                )
            }
        }
    }
}

@Composable
fun EditDialog(
    expend: Boolean,
    close: () -> Unit,
    qq: String,
    onQqChange: (String) -> Unit,
    versionCode: String,
    onVersionCodeChange: (String) -> Unit,
    versionName: String,
    onVersionNameChange: (String) -> Unit,
    author: String,
    onAuthorChange: (String) -> Unit,
    rename: String,
    onRenameChange: (String) -> Unit,
    update: () -> Unit,
) {
    // Nothing is remembered here. Each field shows the caller's value and sends edits out through
    // the change handlers, so the caller must store each value and pass it back, or typing will
    // not appear.
    if (!expend) return
    Dialog(onDismissRequest = close) {
        DialogCard {
            OutlinedTextField(rename, EditDialogNameChange(onRenameChange), label = DialogSlots.nameLabel)
            OutlinedTextField(author, EditDialogAuthorChange(onAuthorChange), label = DialogSlots.authorLabel)
            OutlinedTextField(qq, EditDialogQqChange(onQqChange), label = DialogSlots.qqLabel)
            OutlinedTextField(versionName, EditDialogVersionNameChange(onVersionNameChange), label = DialogSlots.versionNameLabel)
            OutlinedTextField(versionCode, EditDialogVersionCodeChange(onVersionCodeChange), label = DialogSlots.versionCodeLabel)
            Button(
                EditDialogButtonClick(update), Modifier.fillMaxWidth().padding(top = 12.dp),
                colors = ButtonDefaults.buttonColors(ArticleTheme.colors.primary),
                content = DialogSlots.editConfirmLabel
            )
        }
    }
}

@Composable
fun LoadingDialog(show: Boolean, onDismissRequest: () -> Unit = NoOpAction) {
    // The default dismiss callback does nothing and Dialog does not close itself, so back presses
    // or outside taps leave the loading dialog up until show turns false.
    if (show) Dialog(onDismissRequest = onDismissRequest, content = DialogSlots.loadingContent)
}

@Composable
fun PayDialog(
    onDismissRequest: () -> Unit,
    money: String,
    start: () -> Unit,
    payClick: () -> Unit = NoOpAction,
    wxClick: () -> Unit = NoOpAction,
    success: () -> Unit = NoOpAction,
    error: () -> Unit = NoOpAction,
) {
    // Both buttons receive start and the amount. Only the Alipay handler also gets the success and
    // error callbacks.
    Dialog(onDismissRequest = onDismissRequest) {
        DialogCard {
            Text("支付金额：¥$money", color = ArticleTheme.colors.textPrimary, fontSize = 18.sp)
            SecondButton("支付宝支付", modifier = Modifier.padding(top = 12.dp),
                onClick = PayDialogPayClick(start, money, payClick, success, error))
            SecondButton("微信支付", true, modifier = Modifier.padding(top = 12.dp),
                onClick = PayDialogWxClick(start, money, wxClick))
        }
    }
}

@Composable
fun WeiXinDialog(onDismissRequest: () -> Unit) {
    val ctx = LocalContext.current
    Dialog(onDismissRequest = onDismissRequest) {
        DialogCard {
            // The layout matches WeiXinProDialog except for the image resource and the action.
            // Both actions receive ctx and onDismissRequest.
            Image(painterResource(R.mipmap.gong), null, Modifier.size(220.dp))
            SecondButton("保存二维码并打开微信", modifier = Modifier.padding(top = 12.dp),
                onClick = WeiXinDialogAction(ctx, onDismissRequest))
        }
    }
}

@Composable
fun WeiXinProDialog(onDismissRequest: () -> Unit) {
    val ctx = LocalContext.current
    Dialog(onDismissRequest = onDismissRequest) {
        DialogCard {
            Image(painterResource(R.mipmap.pro), null, Modifier.size(220.dp))
            SecondButton("保存二维码并打开微信", modifier = Modifier.padding(top = 12.dp),
                onClick = WeiXinProDialogAction(ctx, onDismissRequest))
        }
    }
}
