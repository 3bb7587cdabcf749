/*
 * Builds the home screen's form and its template picker with Jetpack Compose. HomePage keeps the
 * screen's state in remembered values and hands them to content builders. A bottom sheet, shown
 * while templateDia is true, lists templates and shares the selTem state with the form.
 * showTemplates lays templates out in a wrapping row and renders each one through TemplateItem,
 * which selects on click and shows a delete button after a long press. Template names come from
 * the view model's list with ".alr" removed, so the selection and the list compare plain names.
 */
package com.velmelix.article.ui.page.main.home

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.google.accompanist.flowlayout.FlowRow
import com.lxj.xpopup.XPopup
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.red2
import com.velmelix.article.ui.widgets.BottomSheetDialog
import com.velmelix.article.ui.widgets.ContentDialog
import com.velmelix.article.ui.widgets.LayoutContainer
import com.velmelix.article.ui.widgets.LoadingDialog
import com.velmelix.article.ui.widgets.Partition
import com.velmelix.article.ui.widgets.TitleBar
import com.velmelix.article.utils.MemberUtil
import java.io.File
import kotlinx.coroutines.launch

/**
 * Root of the home screen. templateDia and selTem sit above the Box so that both the form inside
 * LayoutContainer and the bottom sheet read and write the same values.
 */
@Composable
fun HomePage(navCtrl: NavHostController, viewModel: HomeViewModel = hiltViewModel()) {
    // True while the template bottom sheet is shown. The form content receives it so it can open
    // the sheet, and the sheet's onDismiss sets it back to false.
    val templateDia = remember { mutableStateOf(false) }
    // This call is in the composable body and not inside an effect, so UpdateTem is dispatched on
    // every recomposition of HomePage, not only once.
    viewModel.dispatch(HomeViewAction.UpdateTem)
    // remember computes this only on first composition. Later changes to the template list or to
    // HomePageData.selTem do not reset it. For example, with templates ["a.alr", "b.alr"] and an
    // empty HomePageData.selTem, the value starts as "a".
    val selTem = remember {
        mutableStateOf(
            if (viewModel.viewStates.templates.isEmpty())
                ""
            else if (HomePageData.selTem.isEmpty())
                viewModel.viewStates.templates[0].name.replace(".alr", "")
            else
                HomePageData.selTem
        )
    }
    Box(Modifier.fillMaxSize(), Alignment.TopStart) {
        LayoutContainer {
            // The word count starts from the value kept in HomePageData. The other fields start
            // empty.
            val artSize = remember { mutableStateOf(HomePageData.artSize) }
            val title = remember { mutableStateOf("") }
            var fileName by remember { mutableStateOf("") }
            val scope = rememberCoroutineScope()
            val dia = remember { mutableStateOf(false) }
            val content = remember { mutableStateOf("") }
            val loading = remember { mutableStateOf(false) }
            // Membership counts as false both when MemberUtil.vip is null and when reading it
            // throws an exception.
            val vip = try {
                MemberUtil.vip ?: false
            } catch (e: Exception) {
                false
            }
            // The loading overlay is driven by the loading state, and dismissing it simply clears
            // that flag.
            LoadingDialog(show = loading.value) {
                loading.value = false
            }
            rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), HomePageTemplateLauncherCallback(selTem))
            val context = LocalContext.current
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TitleBar()
                    Partition(Modifier.padding(bottom = 16.dp))
                }
                if (dia.value) {
                    // Confirm stores the dialog text in HomeObj.fileDetail and then navigates to
                    // the "article" route without closing the dialog. Cancel closes the dialog and
                    // raises loading first.
                    ContentDialog(onDismiss = { dia.value = false }, content.value, onConfirm = {
                        HomeObj.fileDetail = content.value
                        navCtrl.navigate("article")
                    }, onCancel = {
                        dia.value = false
                        loading.value = true
                        scope.launch {
                            // Inside the coroutine, the dialog text moves into fileName, content
                            // is cleared, and only then is the loading flag dropped.
                            fileName = content.value
                            content.value = ""
                            loading.value = false
                        }
                    })
                }
                // The form: template picker, title, word count and the two buttons.
                LazyColumn(content = HomePageLazyColumnContent(viewModel, selTem, templateDia, title, artSize, context, vip, navCtrl, scope, loading, content))
            }
        }
        // A sheet whose visibility is driven only by templateDia.
        BottomSheetDialog(
            show = templateDia.value,
            onDismiss = { templateDia.value = false }
        ) {
            // Takes half the available height, with rounded top corners only, so it reads as a
            // sheet rising from the bottom.
            Column(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5F)
                    .clip(RoundedCornerShape(24.dp, 24.dp, 0.dp, 0.dp))
                    .background(ArticleTheme.colors.bg),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A 60×5 dp pill drawn with the gray theme color as the sheet's handle.
                Spacer(
                    modifier = Modifier
                        .padding(16.dp)
                        .clip(RoundedCornerShape(100))
                        .background(ArticleTheme.colors.bGray)
                        .width(60.dp)
                        .height(5.dp)
                )
                HomeObj.bottomType
                // Two items: the fixed header, then one item that runs the HomePageItemContent
                // built here with the shared selTem.
                LazyColumn(Modifier.fillMaxSize(), content = {
                    item(content = HomePageLabels.myTemplatesHeader)
                    val itemContent = HomePageItemContent(viewModel, selTem)
                    item { itemContent() }
                })
            }
        }
    }
}

/**
 * Lays templates out in a wrapping row and marks the one whose stripped name equals selName. size
 * caps how many are shown; the default, Int.MAX_VALUE, shows the whole list.
 */
@Composable
fun showTemplates(
    modifier: Modifier = Modifier,
    viewModel: HomeViewModel,
    selName: String,
    size: Int = Int.MAX_VALUE,
    onclick: (String) -> Unit
) {
    // Counts the items emitted so far, for the size cap.
    var n = 0
    FlowRow(modifier.padding(top = 6.dp), mainAxisSpacing = 8.dp, crossAxisSpacing = 8.dp) {
        viewModel.viewStates.templates.forEach {
            // Leaves the FlowRow lambda once the cap is reached, so no later template is drawn.
            // With size = 2, the first two templates are emitted (n becomes 1 and then 2), and the
            // third stops because 3 > 2.
            if (n + 1 > size) return@FlowRow
            // replace removes every ".alr" in the name, not only a trailing one: "x.alr.alr"
            // becomes "x".
            val name = it.name.replace(
                ".alr", ""
            )
            // Deletion receives the original template object, while clicks report only the
            // stripped name.
            TemplateItem(
                name = name,
                enable = selName == name,
                onclick = onclick,
                delClick = DeleteTemplateAction(it, viewModel))
            ++n
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TemplateItem(
    modifier: Modifier = Modifier,
    name: String,
    enable: Boolean,
    onclick: (String) -> Unit = {},
    delClick: () -> Unit = {},
) {
    // While true, a delete button covers the item and plain clicks no longer select it. Each long
    // press toggles it.
    val longClick = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // bgColor is chosen here only to pick the text color further down. The border uses its own
    // animated color.
    val bgColor = if (enable) ArticleTheme.colors.primary else ArticleTheme.colors.bGray
    animateColorAsState(bgColor)
    val borderColor = animateColorAsState(if (enable) ArticleTheme.colors.primary else ArticleTheme.colors.bGray)
    Box(modifier = modifier
        .width(90.dp)
        .height(55.dp)
        .border(
            BorderStroke(1.dp, borderColor.value), RoundedCornerShape(100)
        )
        .animateContentSize()
        .combinedClickable(interactionSource = remember {
            MutableInteractionSource()
        }, indication = null, onClickLabel = "单击", onLongClickLabel = "双击",
            onLongClick = { longClick.value = !longClick.value }
        ) {
            // Until the user confirms the hint once, every tap shows the long-press-to-delete
            // hint. Confirming sets HomePageData.isClickTem, and the hint no longer appears.
            if (!HomePageData.isClickTem) XPopup.Builder(context).asConfirm(
                "温馨提示", "长按模板可删除"
            ) { HomePageData.isClickTem = true }.show()
            // The selection still happens on the same tap as the hint, unless the delete overlay
            // is showing.
            if (!longClick.value) onclick(name)
        }
        .padding(12.dp, 0.dp), contentAlignment = Alignment.TopStart) {
        // The special name gets the primary color and bold weight. Any other name uses textPrimary
        // on a light background (luminance above 0.5) and primary otherwise.
        Text(
            name,
            modifier = Modifier.align(Alignment.Center),
            if (name == "获取更多") ArticleTheme.colors.primary else (if (bgColor.luminance() > 0.5) ArticleTheme.colors.textPrimary else ArticleTheme.colors.primary),
            fontWeight = if (name == "获取更多") FontWeight.Bold else null,
            fontSize = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A 60%-opacity black chip with a red trash icon, centered over the item.
        if (longClick.value) Row(
            Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(ArticleTheme.colors.black.copy(0.6F))
                .padding(6.dp)
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(painter = painterResource(cn.egg404.template.R.mipmap.rubbish), modifier = Modifier
                .size(20.dp)
                .clickable {
                    // The overlay is hidden before delClick runs, so the item leaves delete mode
                    // even if the deletion changes the list.
                    longClick.value = false
                    delClick()
                }, contentDescription = null, tint = red2)
        }
    }
}

/**
 * Prints the path of "file" resolved against the process's current working directory. The file
 * does not need to exist.
 */
fun main() {
    println(File("file").absoluteFile)
}

private fun makeArticle() {}
