/*
 * Shows the user's purchased templates and lets them download a template's file into the local
 * template folder. TemplatePage reads the list state from TemplateViewModel and shows an empty
 * view, a loading view or the Template grid. Tapping a grid item runs two chained Bmob callbacks:
 * a query fetches the Template record by its id, then that record's file is downloaded. The
 * loadState flag shared by these callbacks drives the loading dialog and is cleared on the paths
 * that end the import. isInFolder checks the path built from the server-supplied file name before
 * any disk check or write.
 */
package com.velmelix.article.ui.page.template

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.DownloadFileListener
import cn.bmob.v3.listener.QueryListener
import com.lxj.xpopup.XPopup
import com.google.accompanist.flowlayout.FlowRow
import com.velmelix.article.common.AppPath
import com.velmelix.article.data.bean.Template
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.ui.widgets.EmptyState
import com.velmelix.article.ui.widgets.JtsListItem
import com.velmelix.article.ui.widgets.LoadState
import com.velmelix.article.ui.widgets.LoadingDialog
import com.velmelix.article.ui.widgets.PageTitle
import com.velmelix.article.utils.showToast
import java.io.File

@Composable
fun TemplatePage(navCtrl: NavHostController, viewModel: TemplateViewModel = hiltViewModel()) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ArticleTheme.colors.bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val ctx = LocalContext.current
        PageTitle(modifier = Modifier.padding(start = 16.dp, top = 16.dp))
        Text(
            text = "我的购买",
            fontSize = 28.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
        )
        Row(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
        }
        // listState selects exactly one of three views, and only the success case renders the
        // grid, which reads orderForms from the same viewStates object.
        viewModel.viewStates.apply {
            // 0: empty, 1: loading, 2: loaded
            when (listState) {
                TemplateViewStates.LIST_DATA_EMPTY -> EmptyState()
                TemplateViewStates.LIST_LOAD -> LoadState()
                TemplateViewStates.LIST_SUCCESS -> {
                    Template(viewModel.viewStates)
                }
            }
        }
    }
}

/**
 * Returns true when target, resolved to its canonical path, equals base's path or lies beneath it.
 * Only target is canonicalized here, so base must already be canonical, as the caller passes it.
 * Appending the separator stops a sibling such as "/t/templates2" from matching base
 * "/t/templates".
 */
internal fun isInFolder(base: File, target: File): Boolean {
    val path = target.canonicalPath
    return path == base.path || path.startsWith(base.path + File.separator)
}

@Composable
private fun Template(states: TemplateViewStates) {
    // Drives LoadingDialog: it is set when an item is tapped and cleared by whichever callback
    // ends the import.
    var loadState by remember { mutableStateOf(false) }
    LoadingDialog(loadState)
    val ctx = LocalContext.current
    val scrollState = rememberScrollState()
    // FlowRow wraps the items across lines, and the vertical scroll lets a long list of orders be
    // scrolled.
    FlowRow(modifier = Modifier.verticalScroll(scrollState)) {
        states.orderForms.forEach {
            // Each order is shown by its name, and the click handler starts the import for that
            // order's template id.
            JtsListItem(it.name, 0, "官方", "", true) {
                loadState = true
                val query = BmobQuery<Template>()
                query.getObject(it.template, object : QueryListener<Template>() {
                    override fun done(template: Template?, e: BmobException?) {
                        if (e == null) {
                            val file =
                                File(AppPath.TEMPLATE, "${template?.file?.filename ?: ""}")
                            // The file name comes from the server, so a name like "../x" that
                            // resolves outside the template folder is rejected.
                            if (!isInFolder(AppPath.TEMPLATE.canonicalFile, file)) {
                                loadState = false
                                showToast("导入失败")
                                return
                            }
                            // An existing file with that name counts as already imported, so the
                            // download is skipped and a confirm popup tells the user.
                            if (file.exists()) {
                                loadState = false
                                XPopup.Builder(ctx)
                                    .isDarkTheme(SettingPageData.isDark())
                                    .asConfirm("温馨提示", "您已经导入过了哦") {}
                                    .show()
                                return
                            }
                            // The download writes to the path that was just checked. Its callback
                            // reports success or failure by toast and closes the dialog in both
                            // cases.
                            template?.file?.download(file, object : DownloadFileListener() {
                                override fun done(path: String?, e: BmobException?) {
                                    if (e == null) {
                                        showToast("导入成功")
                                    } else {
                                        showToast("导入失败")
                                    }
                                    loadState = false
                                }

                                override fun onProgress(percent: Int?, bytes: Long) {}
                            })
                        } else {
                            // A failed query only closes the dialog and shows no message.
                            loadState = false
                        }
                    }
                })
            }
        }
    }
}
