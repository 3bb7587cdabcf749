/*
 * Saves an imported stream as a new cover or font file, selects it, then on Main shows a toast and
 * closes the load dialog.
 */
package com.velmelix.article.ui.page.article

import androidx.compose.runtime.MutableState

import com.blankj.utilcode.util.FileIOUtils
import com.velmelix.article.common.AppPath
import com.velmelix.article.utils.JtbPay
import com.velmelix.article.utils.MemberUtil
import com.velmelix.article.utils.showToast

import java.io.File
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importResource(
    inp: InputStream,
    selCover: MutableState<File>,
    selFont: MutableState<File>,
) {
    // A selExtType of 0 gives a random six-digit png name under BACK_PATH, and any other value
    // gives a ttf name under FONT_PATH.
    val file = File(
        if (ArticleObj.selExtType == 0) AppPath.BACK_PATH else AppPath.FONT_PATH,
        "${(100000..900000).random()}.${
            if (ArticleObj.selExtType == 0) "png" else "ttf"
        }"
    )

    if (ArticleObj.selExtType == 0) selCover.value = file else selFont.value = file
    FileIOUtils.writeFileFromIS(file, inp)
    // Only an explicit false makes this call, so a null vip skips it.
    if (MemberUtil.vip == false) {
        JtbPay.payEarning(1.0f, {}, {})
    }
    withContext(Dispatchers.Main) {
        "已导入".showToast()
        ArticleObj.loadDiaState = false
    }
}
