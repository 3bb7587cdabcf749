/*
 * Shows one named template as three editable groups: openings, content and endings. Each group has
 * an add button and a wrapping row of its items. Every add, edit or bulk action uses one shared
 * input dialog. Before opening it, an action sets the dialog's title, its starting text and the
 * callback it is handed. The callback changes the template and then reloads the matching on-screen
 * list. The overflow menu also offers a bulk add and a text preview of the whole template.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController

import cn.egg404.template.R
import com.google.accompanist.flowlayout.FlowRow
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.red2
import com.velmelix.article.ui.widgets.ContentDialog
import com.velmelix.article.ui.widgets.InputDialog
import com.velmelix.article.ui.widgets.LayoutContainer
import com.velmelix.article.ui.widgets.LoadingDialog
import com.velmelix.article.ui.widgets.SecondTitleBar
import com.velmelix.article.ui.widgets.TitleHeaderBar
import com.velmelix.article.utils.make.MakeTemplate

/**
 * Each dialog and menu flag is kept twice. The MutableState holder is what the helper functions
 * receive, so they can read and set it. The delegated var is what this function uses directly, and
 * both point at the same state.
 */
@Composable
fun VisualPage(
    navCtrl: NavHostController,
    name: String,
) {
    // The template is parsed once for this name; every change goes through its add/del methods,
    // which save index.alr.
    val template = remember(name) {
        // remember is keyed on name, so a new name builds and parses a fresh MakeTemplate. The
        // three lists below are keyed on that template, so they are refilled from the new one.
        MakeTemplate().also {
            it.parse(name)
        }
    }
    val ctx = LocalContext.current
    val isMoreState = remember { mutableStateOf(false) }
    var isMore by isMoreState
    val inpExpState = remember { mutableStateOf(false) }
    var inpExp by inpExpState
    // Each list is filled once from the template, newest first, the order the visual/ helpers
    // rebuild it in after each change.
    val headerList = remember(template) { mutableStateListOf<String>().apply {
        addAll(template.headers.toJavaList(String::class.java).reversed())
    } }
    val middleList = remember(template) { mutableStateListOf<String>().apply {
        addAll(template.middles.toJavaList(String::class.java).reversed())
    } }
    val footList = remember(template) { mutableStateListOf<String>().apply {
        addAll(template.footers.toJavaList(String::class.java).reversed())
    } }
    val loadingState = remember { mutableStateOf(false) }
    var loading by loadingState
    val defValState = remember { mutableStateOf("") }
    var defVal by defValState
    // Holds the action the input dialog runs. It starts as a no-op, and each add, edit or bulk
    // action swaps in its own lambda before setting inpExp to true.
    val btnClickState = remember { mutableStateOf<(String) -> Unit>({}) }
    var btnClick by btnClickState
    val contentState = remember { mutableStateOf("") }
    var content by contentState
    val titleState = remember { mutableStateOf("") }
    var title by titleState

    //加载弹框
    LoadingDialog(loading)
    //添加输入弹框
    InputDialog(
        title,
        defVal,
        {
            // Dismissing only hides the dialog. defVal, title and btnClick keep their last values
            // until the next action overwrites them.
            inpExp = false
        },
        inpExp,
        btnClick,
    )
    //显示弹框
    if(content.isNotEmpty()){
        // The dialog has cancelable set to false, so onDismiss is the only way it goes away.
        // Clearing content there hides it on the next recomposition.
        ContentDialog(
            onDismiss = {
                content = ""
            },
            data = content,
            onConfirm = {},
            cancelable = false,
        )
    }

    LayoutContainer {
        // The column scrolls as one unit: the title row first, then the three group sections. In
        // each group, the add helper and the item helper get that group's list plus the shared
        // dialog holders. Each item helper returns a composable lambda, which the FlowRow content
        // calls at once.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            // The title takes the leftover width through weight(1f), which keeps the more icon at
            // the far end of the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                //标题
                SecondTitleBar(Modifier.weight(1f), name)
                //更多按钮
                Box(contentAlignment = Alignment.BottomEnd) {
                    // Tapping the icon only sets isMore. The DropdownMenu in the same Box reads
                    // that flag and opens, anchored to the Box.
                    Icon(
                        painter = painterResource(R.mipmap.more2),
                        contentDescription = null,
                        modifier = Modifier
                            .size(26.dp)
                            .clickable {
                                isMore = true
                            }
                    )
                    DropdownMenu(expanded = isMore, onDismissRequest = { isMore = false }) {
                        // Bulk add opens the dialog with empty text. The callback splits the input
                        // into lines and skips blank ones. For input "a\n\nb", it calls
                        // addMiddles("a") and then addMiddles("b"). It then rebuilds middleList
                        // from template.middles, reversed to match the first load.
                        DropdownMenuItem(onClick = {
                            isMore = false
                            defVal = ""
                            inpExp = true
                            title = "批量添加"
                            btnClick = { text ->
                                text.lines().filter { it.isNotBlank() }.forEach {
                                    // addMiddles saves index.alr after each line.
                                    template.addMiddles(it)
                                }
                                middleList.clear()
                                middleList.addAll(template.middles.toJavaList(String::class.java).reversed())
                            }
                        }) {
                            Text(text = "批量添加")
                        }
                        // Setting content to the template's text makes the ContentDialog above
                        // appear on the next recomposition. It stays until its onDismiss clears
                        // content.
                        DropdownMenuItem(onClick = {
                            isMore = false
                            loading = true
                            content = template.toString()
                            loading = false
                        }) {
                            Text(text = "预览")
                        }
                        // The rest of the menu is built by this helper. It gets the state holders
                        // rather than their values, so its items can close the menu, open the
                        // input or content dialogs and reload any of the three lists.
                        VisualPageMoreMenu(
                            isMoreState, inpExpState, titleState, template,
                            headerList, middleList, footList, btnClickState,
                            ctx, name, contentState, loadingState,
                        )
                    }
                }
            }

            //标题头部
            TitleHeaderBar(title = "开头")
            //添加开头
            Section(
                modifier = Modifier.padding(start = 6.dp),
                label = "添加内容",
                icon = { Icon(Icons.Default.Add, contentDescription = null, modifier = it) },
                color = ArticleTheme.colors.primary,
                onclick = AddHeaderClick(defValState, inpExpState, titleState, template, headerList, btnClickState)
            )
            //展示开头
            FlowRow(Modifier
                .padding(vertical = 6.dp)
                .fillMaxWidth(),
                content = { HeaderItems(headerList, template, defValState, inpExpState, titleState, btnClickState)() }
            )
            //内容
            TitleHeaderBar(title = "内容")
            //添加内容
            Section(
                modifier = Modifier.padding(start = 6.dp),
                label = "添加内容",
                icon = { Icon(Icons.Default.Add, contentDescription = null, modifier = it) },
                color = ArticleTheme.colors.primary,
                onclick = AddMiddleClick(defValState, inpExpState, titleState, template, middleList, btnClickState)
            )
            //展示内容
            FlowRow(Modifier
                .padding(vertical = 6.dp)
                .fillMaxWidth(),
                content = { MiddlesSectionContent(middleList, template, defValState, inpExpState, titleState, btnClickState)() }
            )
            //结尾
            TitleHeaderBar(title = "结尾")
            //添加结尾
            Section(
                modifier = Modifier.padding(start = 6.dp),
                label = "添加内容",
                icon = { Icon(Icons.Default.Add, contentDescription = null, modifier = it) },
                color = ArticleTheme.colors.primary,
                onclick = AddFooterAction(defValState, inpExpState, titleState, template, footList, btnClickState)
            )
            //展示结尾
            FlowRow(Modifier
                .padding(vertical = 6.dp)
                .fillMaxWidth(),
                content = { FootersSectionContent(footList, template, defValState, inpExpState, titleState, btnClickState)() }
            )
        }
    }

}

/**
 * Draws a pill-shaped row with an optional leading icon and a one-line label, trimmed with an
 * ellipsis. A trash icon is added unless the label is one of the two add labels.
 */
@Composable
internal fun Section(
    modifier: Modifier = Modifier,
    label: String,
    icon: @Composable RowScope.(Modifier) -> Unit = {},
    color: Color = ArticleTheme.colors.bGray.copy(alpha = 0.2f),
    rubbish: () -> Unit = {},
    onclick: () -> Unit = {},
    border: Boolean = false,
) {
    // When border is false, the 2dp stroke has the fill colour, so it blends in. The row keeps the
    // same size whether or not it is outlined.
    val borderColor = if (border) {
        ArticleTheme.colors.primary
    } else {
        color
    }
    // The modifier order matters. The border and clip use the same pill shape, so the background
    // is cut to the outline. clickable comes after padding, so only the area inside the 6dp
    // padding reacts to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(BorderStroke(2.dp, borderColor), RoundedCornerShape(100))
            .clip(RoundedCornerShape(100))
            .background(color)
            .padding(6.dp)
            .clickable(onClick = onclick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon slot gets a modifier with horizontal padding, which the caller must apply. The
        // add buttons in VisualPage pass it on to their Icon.
        icon(Modifier.padding(horizontal = 6.dp))

        // The label colour follows the fill's brightness. White (luminance 1.0) gets textPrimary,
        // and black (0.0) gets white. The cut-off is exactly 0.5, and a value equal to it counts
        // as dark.
        val labelColor = if (color.luminance() > 0.5) {
            ArticleTheme.colors.textPrimary
        } else {
            ArticleTheme.colors.white
        }
        Text(
            modifier = Modifier
                .padding(horizontal = 3.dp, vertical = 6.dp)
                .weight(1f),
            text = label,
            color = labelColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The label text alone decides whether the trash icon shows. Any section labelled "添加内容"
        // or "批量添加" never shows it, and in that case rubbish is never called.
        if (label != "添加内容" && label != "批量添加") {
            // The trash icon has its own clickable. Tapping it runs rubbish, while tapping
            // elsewhere in the row runs onclick.
            Icon(
                painter = painterResource(R.mipmap.rubbish),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(20.dp)
                    .clickable(onClick = rubbish),
                tint = red2
            )
        }
    }
}
