/*
 * Receives the Resource from the view model and downloads its file into zipFile; a
 * DownloadProgressListener updates progress and label, unzips, then dismisses.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState
import com.velmelix.article.data.bean.Resource
import java.io.File

class DownloadResourceAction(private val zipFile: File, private val downloadProgress : MutableState<Float>, private val onDismissRequest : () -> Unit, private val downStr : MutableState<String>)  : (Resource) -> Unit {
    override fun invoke(it: Resource) {
        it.file.download(zipFile, DownloadProgressListener(downloadProgress, zipFile, onDismissRequest, downStr))
    }
}
