/*
 * Handles a tap on the download dialog by marking the label as in progress and dispatching a
 * DownloadResource action that downloads into resource.zip under AppPath.ROOT.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState
import com.velmelix.article.common.AppPath
import com.velmelix.article.ui.page.article.ArticleViewAction
import com.velmelix.article.ui.page.article.ArticleViewModel
import java.io.File

class DownloadDialogClick(private val viewModel: ArticleViewModel, private val downStr : MutableState<String>, private val downloadProgress : MutableState<Float>, private val onDismissRequest : () -> Unit) : () -> Unit {
    override fun invoke() {
        // Taps are ignored while downloading or once progress has moved off zero; a failed
        // download resets progress to zero so a retry can pass.
        if (downStr.value == "下载中" || downloadProgress.value != 0f) {
            return
        }
        downStr.value = "下载中"
        val zipFile = File(AppPath.ROOT, "resource.zip")
        viewModel.dispatch(ArticleViewAction.DownloadResource(DownloadResourceAction(zipFile, downloadProgress, onDismissRequest, downStr)))
    }
}
