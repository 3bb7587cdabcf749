/*
 * Shows a page of templates the user can import, with a header link for publishing one. The public
 * Template reads listState from the view model and picks an empty, loading or list view. The
 * private overload lays out each entry of orderForms. On tap, it fetches the full Template record
 * from Bmob by id and downloads its file into the AppPath.TEMPLATE folder. A remembered flag
 * drives the LoadingDialog: it is set when a tap starts and cleared on each ending path of the
 * query and download callbacks.
 */
package com.velmelix.article.ui.page.template

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.google.accompanist.flowlayout.FlowRow
import com.lxj.xpopup.XPopup
import com.velmelix.article.common.App
import com.velmelix.article.common.AppPath
import com.velmelix.article.data.bean.Template
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.EmptyState
import com.velmelix.article.ui.widgets.JtsListItem
import com.velmelix.article.ui.widgets.LoadState
import com.velmelix.article.ui.widgets.LoadingDialog
import com.velmelix.article.ui.widgets.SecondTitleBar
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.showToast
import java.io.File

/**
 * Entry composable; the model defaults to a Hilt-provided TemplateViewModel, so callers may pass
 * only navCtrl.
 */
@Composable
fun Template(navCtrl: NavHostController, model: TemplateViewModel = hiltViewModel()) {
    val viewStates = model.viewStates
    Column {
        val context = LocalContext.current
        Row(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 1 makes the title take the remaining row width, which pushes the publish
            // text to the right end.
            SecondTitleBar(
                modifier = Modifier.weight(1F),
                "我的模板"
            )
            Text(
                text = "发布我的模板",
                color = ArticleTheme.colors.textPrimary,
                fontSize = 18.sp,
                modifier = Modifier.clickable {
                    // Only a confirmed popup calls joinQQGroup with App.qunKey, and a false result
                    // shows a long toast.
                    XPopup.Builder(context).asConfirm(
                        "温馨提示",
                        "联系群主或者管理员发布你的模板"
                    ) {
                        if (!EggUtil.joinQQGroup(context, App.qunKey)) {
                            Toast.makeText(
                                context,
                                "跳转失败，请检查是否安装手Q",
                                Toast.LENGTH_LONG
                            ).show()

                        }
                    }.show()
                }
            )
        }
        // Only these three listState values are handled; any other value renders nothing below the
        // header.
        when (viewStates.listState) {
            // empty
            TemplateViewStates.LIST_DATA_EMPTY -> {
                EmptyState()
            }
            // loading
            TemplateViewStates.LIST_LOAD -> {
                LoadState()
            }
            // content
            TemplateViewStates.LIST_SUCCESS -> {
                Template(states = viewStates)
            }
        }
    }
}


/**
 * 数据展示
 * */
@Composable
private fun Template(states: TemplateViewStates) {
    // Remembered so the flag survives recomposition; all items share it, so any import in progress
    // shows the one dialog.
    val loadState = remember { mutableStateOf(false) }
    LoadingDialog(loadState.value)

    val context = LocalContext.current
    FlowRow {
        for (form in states.orderForms) {
            JtsListItem(
                name = form.name,
                price = 0,
                author = "",
                qq = "",
                isBuy = true,
            ) {
                loadState.value = true
                // The form's template field is used as the object id for the lookup; the callback
                // runs after the tap handler has returned.
                BmobQuery<Template>().getObject(form.template, object : QueryListener<Template>() {
                    override fun done(template: Template?, e: BmobException?) {
                        if (e == null) {
                            // The canonical base directory is checked against the target, so a
                            // filename from the server cannot place the file outside the template
                            // folder.
                            val base = File(AppPath.TEMPLATE.toString()).canonicalFile
                            val target =
                                File(AppPath.TEMPLATE, template?.file?.filename ?: "")
                            // Refusing here stops before any file is written, and the flag is
                            // cleared first so the dialog closes.
                            if (!isInFolder(base, target)) {
                                loadState.value = false
                                showToast("导入失败")
                                return
                            }
                            // An existing file of the same name counts as already imported, so
                            // nothing is downloaded again and only a notice popup appears.
                            if (target.exists()) {
                                loadState.value = false
                                XPopup.Builder(context).asConfirm(
                                    "温馨提示",
                                    "您已经导入过了哦"
                                ) {

                                }.show()
                            } else {
                                // Both the success and failure toasts come from this download's
                                // done callback, which then closes the dialog.
                                template?.file?.download(
                                    target,
                                    object : DownloadFileListener() {
                                        override fun onProgress(percent: Int?, bytes: Long) {
                                        }

                                        override fun done(path: String?, e: BmobException?) {
                                            if (e == null) {
                                                showToast("导入成功")
                                            } else {
                                                showToast("导入失败")
                                            }
                                            loadState.value = false
                                        }
                                    }
                                )
                            }
                        } else {
                            // A failed query only closes the dialog and shows no message.
                            loadState.value = false
                        }
                    }
                })
            }
        }
    }
}
