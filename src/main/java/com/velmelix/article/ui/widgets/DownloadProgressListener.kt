package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.DownloadFileListener
import com.blankj.utilcode.util.ZipUtils
import com.velmelix.article.common.AppPath
import com.velmelix.article.utils.showToast
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

class DownloadProgressListener(private val downloadProgress : MutableState<Float>, private val zipFile: File, private val onDismissRequest : () -> Unit, private val downStr : MutableState<String>)  : DownloadFileListener() {
    override fun onProgress(percent: Int?, bytes: Long) {
        downloadProgress.value = percent!!.toFloat()
    }

    // A failed download offers a retry as a failed unpack does.
    override fun done(path: String?, e: BmobException?) {
        if (e != null) offerRetry()
    }

    /**
     * Progress is forced to 100 before unpacking, on the same 0–100 scale onProgress writes.
     */
    override fun onFinish() {
        super.onFinish()
        downloadProgress.value = 100f
        downStr.value = "下载完成"
        try {
            // Every entry is checked before anything is extracted, so a bad archive writes no
            // files at all.
            checkEntriesInside(zipFile, AppPath.ROOT)
            ZipUtils.unzipFile(zipFile, AppPath.ROOT)
            // The zip is deleted, and the dialog dismissed, only after a successful unzip; any
            // failure leaves the dialog, shows a toast and resets the label and progress so a tap
            // downloads again.
            zipFile.delete()
            onDismissRequest()
        } catch (e: Exception) {
            offerRetry()
        }
    }

    /** Shows a toast and resets the label and progress, so a tap downloads again. */
    private fun offerRetry() {
        showToast("失败，请重试")
        downloadProgress.value = 0f
        downStr.value = "失败，点击重试"
    }

    /**
     * Throws IOException if any entry would resolve outside destDir.
     */
    private fun checkEntriesInside(zip: File, destDir: File) {
        val base = destDir.canonicalFile
        ZipFile(zip).use { zf ->
            for (entry in zf.entries()) {
                // canonicalFile resolves ".." and symlinks, so "../x" lands in the parent of base.
                val target = File(base, entry.name).canonicalFile
                // The appended separator keeps a sibling like "/root2" from matching base "/root";
                // an entry resolving to base itself passes.
                if (target != base && !target.path.startsWith(base.path + File.separator)) {
                    throw IOException("Entry outside target directory: ${entry.name}")
                }
            }
        }
    }
}
