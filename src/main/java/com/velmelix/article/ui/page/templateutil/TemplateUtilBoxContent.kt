/*
 * Draws the body of the template-tool page inside a caller's Box: a title row with an overflow
 * menu, then either an empty placeholder or a lazy list of projects, with two buttons pinned over
 * the bottom edge. The caller builds one instance holding shared Compose state, navigation, a
 * coroutine scope, a bottom sheet and a result launcher, then calls it from Box content. isMore is
 * shared by the menu icon, the dropdown and each menu item, so any of them can open or close the
 * menu. The left button opens the bottom sheet and the right button starts the launcher to pick a
 * file.
 */
package com.velmelix.article.ui.page.templateutil

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import cn.egg404.template.R

import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.SecondTitleBar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds everything the page body needs so that invoke takes only the BoxScope. Most MutableState
 * fields and dirty are not read here; they are passed unchanged to ProjectListContent, so writes
 * made by the list reach the caller's state.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class TemplateUtilBoxContent(
    private val viewStates: TemplateUtilViewStates,
    private val isMore: MutableState<Boolean>,
    private val navC: NavHostController,
    private val ctx: Context,
    private val viewModel: TemplateUtilViewModel,
    private val dirty: Int,
    private val name: MutableState<String>,
    private val selName: MutableState<String>,
    private val editExpend: MutableState<Boolean>,
    private val author: MutableState<String>,
    private val qq: MutableState<String>,
    private val versionCode: MutableState<String>,
    private val versionName: MutableState<String>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val launcher: ManagedActivityResultLauncher<Array<String>, Uri?>,
) {
    /**
     * As an invoke operator, the caller can write instance(this) inside Box content. The BoxScope
     * is passed in explicitly because the class is not a scope extension, and the bottom row's
     * align needs it.
     */
    @Composable
    operator fun invoke(
        boxScope: BoxScope,
    ) {
        with(boxScope) {
            // The column fills the Box, and the bottom Row is declared after it, so the buttons
            // draw on top of the end of the list rather than pushing it up.
            Column(Modifier.fillMaxSize()) {
                /*Title Bar*/
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the title all the width left after the 26dp icon.
                    SecondTitleBar(Modifier.weight(1f), "模板制作工具")
                    // Wrapping the icon and menu in one Box makes the dropdown anchor to the
                    // icon's position.
                    Box(contentAlignment = Alignment.BottomEnd) {
                        Icon(
                            painterResource(R.mipmap.more2),
                            contentDescription = null,
                            modifier = Modifier
                                .size(26.dp)
                                .clickable {
                                    // Toggles, so a second tap on the icon closes an open menu.
                                    isMore.value = !isMore.value
                                },
                        )
                        // Shown while isMore is true. A dismiss from outside the menu or the back
                        // key sets it false.
                        DropdownMenu(
                            expanded = isMore.value,
                            onDismissRequest = { isMore.value = false },
                        ) {
                            // Each item gets ctx, navC and isMore plus a MoreMenuInfo of a label
                            // and a string key. The first four items use the two-argument form.
                            cn.egg404.article.ui.page.templateutil.MoreMenuDropdownMenuItemContent(
                                ctx, cn.egg404.article.ui.model.MoreMenuInfo(
                                    "项目设置",
                                    "translation",
                                ),
                                navC,
                                isMore,
                            )
                            cn.egg404.article.ui.page.templateutil.MoreMenuDropdownMenuItemContent(
                                ctx, cn.egg404.article.ui.model.MoreMenuInfo(
                                    "修改密码",
                                    "proportions",
                                ),
                                navC,
                                isMore,
                            )
                            cn.egg404.article.ui.page.templateutil.MoreMenuDropdownMenuItemContent(
                                ctx, cn.egg404.article.ui.model.MoreMenuInfo(
                                    "升级会员",
                                    "payment",
                                ),
                                navC,
                                isMore,
                            )
                            cn.egg404.article.ui.page.templateutil.MoreMenuDropdownMenuItemContent(
                                ctx, cn.egg404.article.ui.model.MoreMenuInfo(
                                    "关于项目",
                                    "privacy",
                                ),
                                navC,
                                isMore,
                            )
                            // This last item passes a drawable and two theme colours (white and
                            // warnRed) as extra MoreMenuInfo arguments, giving it a look apart
                            // from the others.
                            cn.egg404.article.ui.page.templateutil.MoreMenuDropdownMenuItemContent(
                                ctx,
                                cn.egg404.article.ui.model.MoreMenuInfo(
                                    "退出登录",
                                    "logout",
                                    R.drawable.shape_corner_warn_600_5_all,
                                    ArticleTheme.colors.white,
                                    ArticleTheme.colors.warnRed,
                                ),
                                navC,
                                isMore,
                            )
                        }
                    }
                }
                // Checked on each recomposition against viewStates.list, so the page swaps between
                // the placeholder and the list as that list empties or fills.
                if (viewStates.list.size == 0) {
                    Empty()
                } else {
                    // The items come from a ProjectListContent instance passed as the content
                    // lambda, with 8dp between items. It receives the shared edit state and navC
                    // so each row can read and change it.
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        content = ProjectListContent(
                            viewStates,
                            viewModel,
                            dirty,
                            name,
                            selName,
                            editExpend,
                            author,
                            qq,
                            versionCode,
                            versionName,
                            navC,
                        )
                    )
                }
            }
            // Pinned to the Box's bottom centre. Both children use weight(1f), so the two buttons
            // split the width equally with a 6dp gap.
            Row(
                Modifier.align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Modifier order matters here. The bottom padding comes first, so the shadow, clip
                // and fill sit 12dp above the edge. clip comes before background, so the fill gets
                // 12dp rounded corners. sheetState.show() is a suspend call, so it runs in the
                // scope passed in.
                Row(
                    Modifier
                        .weight(1f)
                        .padding(bottom = 12.dp)
                        .fillMaxWidth()
                        .shadow(2.dp, CircleShape)
                        .clip(RoundedCornerShape(12.dp))
                        .background(ArticleTheme.colors.primary)
                        .height(45.dp)
                        .clickable(onClick = { scope.launch { sheetState.show() } }),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        painterResource(id = R.mipmap.add),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = ArticleTheme.colors.white,
                    )
                    Text(
                        "创建项目",
                        Modifier.padding(start = 6.dp),
                        color = ArticleTheme.colors.white,
                    )
                }
                // An outlined version of the left button. The border uses RoundedCornerShape(100),
                // a percent-based pill shape, while the clip and fill use 12dp corners. The click
                // gives the launcher a single match-all MIME pattern as its Array<String> input,
                // and the chosen Uri, or null, goes to whatever callback the launcher was
                // registered with.
                Row(
                    Modifier
                        .weight(1f)
                        .padding(bottom = 12.dp)
                        .fillMaxWidth()
                        .shadow(2.dp, CircleShape)
                        .clip(RoundedCornerShape(12.dp))
                        .border(BorderStroke(2.dp, ArticleTheme.colors.primary), RoundedCornerShape(100))
                        .background(ArticleTheme.colors.white)
                        .height(45.dp)
                        .clickable(onClick = { launcher.launch(arrayOf("*/*")) }),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // Colours are the left button's inverted: a primary-tinted icon and text on a
                    // white fill.
                    Icon(
                        painterResource(id = R.mipmap.add),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = ArticleTheme.colors.primary,
                    )
                    Text(
                        "导入项目",
                        Modifier.padding(start = 6.dp),
                        color = ArticleTheme.colors.primary,
                    )
                }
            }
        }
    }
}
