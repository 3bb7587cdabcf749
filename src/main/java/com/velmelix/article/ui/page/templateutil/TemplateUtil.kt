/*
 * Shows the template projects kept as folders under AppPath.MAKE and lets the user create, import,
 * edit and delete them. The list comes from the view model's viewStates, and every change on disk
 * is followed by a RefreshList dispatch so the list is reloaded. Creating a project goes through a
 * bottom sheet that dispatches CreateProject. Importing copies a picked .alr file into a new
 * project folder, but only if TemplateUtil.parseTemplateJson can read it. Editing rewrites the
 * project's JSON through MakeTemplate and may rename its folder, and a top-right menu toggles the
 * auto-update setting and holds further entries.
 */
package com.velmelix.article.ui.page.templateutil

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import cn.egg404.template.R
import com.blankj.utilcode.util.FileIOUtils
import com.velmelix.article.MyApp
import com.velmelix.article.common.AppPath
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.red2
import com.velmelix.article.ui.widgets.EditDialog
import com.velmelix.article.ui.widgets.LayoutContainer
import com.velmelix.article.ui.widgets.SecondTitleBar
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.TemplateUtil
import com.velmelix.article.utils.make.MakeTemplate
import com.velmelix.article.utils.showToast

import java.io.File

import kotlinx.coroutines.launch

/**
 * Screen composable. The modal sheet and the two dialog-style overlays (EditDialog and the
 * top-right menu) are driven only by the local state below, so they reset when the composable
 * leaves the composition.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TemplateUtil(
    navC: NavHostController,
    viewModel: TemplateUtilViewModel = hiltViewModel(),
) {
    // Sheet show and hide are suspend calls, so they are launched in this scope from the click
    // handlers.
    val scope = rememberCoroutineScope()
    // The list and the empty view follow viewStates.list, which RefreshList is dispatched to
    // reload after each change.
    val states = viewModel.viewStates

    // 创建项目状态
    var projectName by remember { mutableStateOf("") }
    // Bound to the two sheet fields and cleared after each CreateProject dispatch.
    var projectAuthor by remember { mutableStateOf("") }

    // OpenDocument returns null when the picker is cancelled, and the uri?.let below then does
    // nothing.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument(),
        onResult = { uri ->
            uri?.let { entry ->
                val name = EggUtil.getUriName(entry) ?: "${IntRange(1000, 100000).random()}.alr"
                // If the stream cannot be opened, the import is skipped with no message.
                MyApp.CONTEXT.contentResolver?.openInputStream(entry)?.also { ins ->
                    val index = File(
                        AppPath.MAKE
                        , "${name.replace(".alr", "")}/index.alr"
                    )
                    // The file is parsed from a copy in the cache, so one that fails makes no folder
                    // and overwrites no project of the same name.
                    val copy = File.createTempFile("import", ".alr", MyApp.CONTEXT.cacheDir)
                    // The picked stream is written into the temp file created just above.
                    FileIOUtils.writeFileFromIS(copy, ins)
                    // 得到模板
                    val tem = TemplateUtil.parseTemplateJson(copy)
                    // A failed parse shows no toast and dispatches no refresh.
                    if (tem != null) {
                        // For example, "demo.alr" gives MAKE/demo/index.alr, because every ".alr"
                        // in the name is removed. copyTo creates the missing folder and, with
                        // overwrite set to true, replaces an index.alr already there.
                        copy.copyTo(index, true)
                        "导入成功".showToast()
                        // The new folder appears only after the view model reloads the list.
                        viewModel.dispatch(TemplateUtilViewAction.RefreshList)
                    }
                    // A file that does not parse is dropped and the list is left as it was.
                    copy.delete()
                }
            }
        }
    )
    // 编辑弹窗
    var editExpend by remember { mutableStateOf(false) }
    // selName is the folder name of the project being edited. name is the name typed into the
    // dialog, so the two differ only when a rename is wanted.
    var selName by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var author by remember { mutableStateOf("") }
    var qq by remember { mutableStateOf("") }
    var versionName by remember { mutableStateOf("") }
    var versionCode by remember { mutableStateOf("") }
    // The MutableState object is kept so it can be passed whole to TemplateUtilMoreMenuContent.
    // isMore reads and writes that same state.
    val isMoreState = remember { mutableStateOf(false) }
    var isMore by isMoreState

    // Captured here because LocalContext can only be read in composable scope, and it is passed to
    // the menu content.
    val ctx = LocalContext.current
    // The fields are filled from the project's JSON by the list item's edit callback before
    // editExpend turns true.
    EditDialog(
        expend = editExpend,
        close = {
            editExpend = false
        },
        qq = qq,
        onQqChange = {
            qq = it
        },
        versionCode = versionCode,
        onVersionCodeChange = {
            versionCode = it
        },
        versionName = versionName,
        onVersionNameChange = {
            versionName = it
        },
        author = author,
        onAuthorChange = {
            author = it
        },
        rename = name,
        onRenameChange = {
            name = it
        },
        update = {
            // A folder of that name would fail the rename below and is another project.
            if (selName != name && File(AppPath.MAKE, name).exists()) {
                "项目已存在".showToast()
                // This leaves only the update lambda. The dialog stays open and nothing is
                // written.
                return@EditDialog
            }
            val json = MakeTemplate.getTemJson(selName)
            json["author"] = author
            json["qq"] = qq
            json["version_name"] = versionName
            json["version_code"] = versionCode
            json["name"] = name
            MakeTemplate.putTemJson(selName, json)
            // 目录重命名
            if (selName != name) {
                // The JSON above is saved under selName, the folder name before the rename, so it
                // has to be written before the folder is moved.
                val from = File(AppPath.MAKE, selName)
                val to = File(AppPath.MAKE, name)
                // The Boolean result of renameTo is not checked.
                from.renameTo(to)
            }

            "已编辑".showToast()
            // The dialog closes after saving; selName would name a folder renamed away.
            editExpend = false
            viewModel.dispatch(TemplateUtilViewAction.RefreshList)
        }
    )

    // The sheet starts hidden. It is shown by the create button and hidden again after confirm.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
    )
    // The whole screen is the content of this layout, so the sheet slides up over it.
    ModalBottomSheetLayout(
        sheetState = modalSheetState,
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp)
            ) {
                // Header row: the title takes the spare width through weight and pushes the
                // confirm text to the end.
                Row(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                ) {
                    Text(
                        text = "创建项目",
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp
                    )
                    Text(
                        text = "确定",
                        modifier = Modifier.clickable {
                            // The current field values are passed as arguments before they are
                            // cleared below, so the reset does not change what the view model
                            // receives. This screen does not check the name.
                            viewModel.dispatch(
                                TemplateUtilViewAction.CreateProject(
                                    projectName, projectAuthor
                                )
                            )
                            // The sheet is hidden at the same time as the action is dispatched,
                            // not after the project exists.
                            scope.launch {
                                modalSheetState.hide()
                            }
                            // The fields are cleared so the next time the sheet opens it starts
                            // empty.
                            projectName = ""
                            projectAuthor = ""
                        },
                        color = ArticleTheme.colors.primary, fontWeight = FontWeight.Bold,
                        fontSize = 16.sp
                    )
                }
                // The project name field, passed first to CreateProject.
                OutlinedTextField(
                    label = {
                        Text(text = "项目名称")
                    },
                    modifier = Modifier
                        .padding(12.dp, 6.dp)
                        .fillMaxWidth(),
                    value = projectName,
                    onValueChange = { projectName = it },
                    shape = RoundedCornerShape(100),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        cursorColor = ArticleTheme.colors.primary,
                        focusedBorderColor = ArticleTheme.colors.primary,
                        focusedLabelColor = ArticleTheme.colors.primary
                    )
                )
                // The author field, which the label marks as optional. It is passed as the second
                // CreateProject argument.
                OutlinedTextField(
                    label = {
                        Text(text = "作者名称 (选填)")
                    },
                    modifier = Modifier
                        .padding(12.dp, 6.dp)
                        .fillMaxWidth(),
                    value = projectAuthor,
                    onValueChange = { projectAuthor = it },
                    shape = RoundedCornerShape(100),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        cursorColor = ArticleTheme.colors.primary,
                        focusedBorderColor = ArticleTheme.colors.primary,
                        focusedLabelColor = ArticleTheme.colors.primary
                    )
                )
            }
        }
    ) {
        // The menu overlay below is drawn in this container after the Column, on top of the list.
        LayoutContainer {
          Column(modifier = Modifier.fillMaxSize()) {
            // The menu icon in the title bar toggles isMore, which shows or hides the overlay.
            NavTitle(
                title = "模板制作",
                navController = navC,
                actions = {
                    Icon(
                        painter = painterResource(id = R.mipmap.menu),
                        contentDescription = null,
                        tint = ArticleTheme.colors.textPrimary,
                        modifier = Modifier.clickable {
                            isMore = !isMore
                        }
                    )
                }
            )
            // weight(1f) gives the list all the height left between the title bar and the bottom
            // button row.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
            ) {
                // list may be null or empty; both cases show Empty.
                if (!states.list.isNullOrEmpty()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // Each item is a project name string. Tapping the row opens the project
                        // through the handler VisualMakeNavAction builds, and the two icons start
                        // an edit or a delete.
                        itemsIndexed(states.list) { _, it ->
                            ProjectTemplate(
                                it,
                                modifier = Modifier.clickable(onClick = VisualMakeNavAction(navC, it)),
                                edit = {
                                    selName = it
                                    editExpend = true

                                    author = MakeTemplate.getTemJson(selName).getString("author") ?: ""
                                    qq = MakeTemplate.getTemJson(selName).getString("qq") ?: ""
                                    versionCode = MakeTemplate.getTemJson(selName).getString("version_code") ?: ""
                                    versionName = MakeTemplate.getTemJson(selName).getString("version_name") ?: ""
                                    name = MakeTemplate.getTemJson(selName).getString("name") ?: ""
                                },
                                rubbish = {
                                    // 删除当前项目
                                    File(AppPath.MAKE, it)
                                        .deleteRecursively()
                                    viewModel.dispatch(TemplateUtilViewAction.RefreshList)
                                    "已删除".showToast()
                                }
                            )
                        }
                    }
                } else {
                    // Shown when there are no projects.
                    Empty()
                }
            }
            // Bottom bar: both buttons have weight 1f, so they split the width equally, with 8dp
            // of padding on each facing side.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ArticleTheme.colors.bg)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Opens the create-project sheet.
                Button(
                    modifier = Modifier
                        .weight(1f)
                        .padding(0.dp, 0.dp, 8.dp, 0.dp),
                    onClick = {
                        scope.launch {
                            modalSheetState.show()
                        }
                    },
                    shape = RoundedCornerShape(100),
                    elevation = ButtonDefaults.elevation(0.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ArticleTheme.colors.primary,
                    ),
                ) {
                    Text(
                        text = "创建项目",
                        fontWeight = FontWeight.Bold,
                        fontSize = 14f.sp,
                        color = Color.White
                    )
                }
                Button(
                    modifier = Modifier
                        .weight(1f)
                        .padding(8.dp, 0.dp, 0.dp, 0.dp),
                    onClick = {
                        launcher.launch(arrayOf("*/*"))
                    },
                    shape = RoundedCornerShape(100),
                    elevation = ButtonDefaults.elevation(0.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ArticleTheme.colors.primary,
                    ),
                ) {
                    Text(
                        text = "选择alr",
                        fontWeight = FontWeight.Bold,
                        fontSize = 14f.sp,
                        color = Color.White
                    )
                }
            }
          }
            // 右上角点击弹窗
            AnimatedVisibility(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp, 60.dp, 12.dp, 0.dp)
                    .zIndex(1f),
                visible = isMore,
                enter = expandHorizontally(),
                exit = shrinkHorizontally()
            ) {
                // TopEnd places the 100dp-wide menu at the right edge. The enclosing padding puts
                // it 60dp below the top and 12dp from the right.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopEnd
                ) {
                    // The shadow modifier is given the rounded shape, so the menu's shadow has
                    // rounded corners, but the background is not clipped to that shape.
                    Column(
                        modifier = Modifier
                            .width(100.dp)
                            .shadow(elevation = 4.dp, RoundedCornerShape(12.dp))
                            .background(color = ArticleTheme.colors.bg)
                    ) {
                        Text(
                            text = "自动更新",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The current value is read, negated and stored, so each tap
                                    // flips the setting. The toast reads the value back after the
                                    // put.
                                    AppConfig.put(AppConfig.SDK_ALR_AUTO_UP, !SharedPreferencesUtil.getBoolean(AppConfig.SDK_ALR_AUTO_UP))
                                    "已设置自动更新 ${SharedPreferencesUtil.getBoolean(AppConfig.SDK_ALR_AUTO_UP)}".showToast()
                                    // The menu closes after the toggle.
                                    isMore = false
                                }
                                .padding(12.dp)
                                .background(ArticleTheme.colors.bg)
                        )
                        // Receives isMoreState so its own entries can close the menu.
                        TemplateUtilMoreMenuContent(navC, isMoreState, ctx)
                    }
                }
            }
        }
    }
}

/**
 * Placeholder for an empty list: a 180dp image centred in the free space and raised by its 60dp
 * bottom padding.
 */
@Composable
private fun Empty() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.mipmap.empty),
            contentDescription = null,
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, 60.dp)
                .size(180.dp)
        )
    }
}

/**
 * 制作项目
 */
@Composable
internal fun ProjectTemplate(
    name: String,
    modifier: Modifier = Modifier,
    rubbish: () -> Unit = {},
    edit: () -> Unit = {}
) {
    // The caller's modifier comes first, so the row's click area covers the whole item, including
    // the padding added after it. The clip comes before the background, so the grey fill has
    // rounded corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0XFFF4F4F4))
            .padding(0.dp, 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Logo image at the start of the row. RoundedCornerShape(100) means 100 percent, which
        // makes the 26dp image round.
        Image(
            painter = painterResource(id = R.mipmap.logo),
            contentDescription = null,
            modifier = Modifier
                .padding(6.dp, 0.dp, 0.dp, 0.dp)
                .size(26.dp)
                .clip(RoundedCornerShape(100))
        )
        // The name takes the space between the logo and the two icons, so the icons stay at the
        // right edge.
        Text(
            text = name,
            modifier = Modifier
                .weight(1f)
                .padding(6.dp, 0.dp, 0.dp, 0.dp)
        )
        // Padding is applied before clickable, so the 16dp gap is not part of the delete icon's
        // tap area. The delete happens at once, without asking the user first.
        Icon(
            painter = painterResource(id = R.mipmap.rubbish),
            contentDescription = null,
            modifier = Modifier
                .padding(0.dp, 0.dp, 16.dp, 0.dp)
                .size(20.dp)
                .clickable {
                    // Calls the delete callback supplied by the screen, which removes the project
                    // folder and refreshes the list.
                    rubbish()
                },
            tint = red2
        )
        // The edit icon passes the edit callback straight to clickable.
        Icon(
            painter = painterResource(id = R.mipmap.edit),
            contentDescription = null,
            modifier = Modifier
                .padding(0.dp, 0.dp, 16.dp, 0.dp)
                .size(20.dp)
                .clickable(onClick = edit),
            tint = ArticleTheme.colors.textPrimary
        )
    }
}

/**
 * 标题栏：返回按钮、标题与右侧操作
 */
@Composable
private fun NavTitle(
    title: String,
    navController: NavHostController,
    actions: @Composable RowScope.() -> Unit = {}
) {
    // The back icon, the title and the actions are laid out in one row and centred vertically.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Tapping the icon pops the navigation back stack, leaving the screen.
        Icon(
            painter = painterResource(id = R.mipmap.back),
            contentDescription = null,
            tint = ArticleTheme.colors.textPrimary,
            modifier = Modifier
                .padding(0.dp, 0.dp, 8.dp, 0.dp)
                .size(24.dp)
                .clickable { navController.popBackStack() }
        )
        // The title takes all the width left over, so the actions sit at the far end.
        SecondTitleBar(Modifier.weight(1f), title)
        // The actions run in RowScope, so they can use row modifiers such as weight.
        actions()
    }
}
