/*
 * Renders a preview from the selected template file into the caller's Compose states, then passes
 * the same template to an external plugin app through a deep link. The template name, size and
 * title come in as states, and the results go back out the same way: the rendered content and a
 * cleared loading flag. Preview work runs on the caller's dispatcher, and the plugin check and
 * launch switch to the main thread. If the plugin is old or missing, the user is sent to a
 * download page instead.
 */
package com.velmelix.article.ui.page.main.home

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.alibaba.fastjson.JSON
import com.velmelix.article.common.App
import com.velmelix.article.common.AppPath
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.MemberUtil
import com.velmelix.article.utils.ReView
import com.velmelix.article.utils.TemplateUtil
import com.velmelix.article.utils.showToast

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun generateTemplate(
    ctx: Context,
    selTem: MutableState<String>,
    tSize: MutableState<Int>,
    title: MutableState<String>,
    content: MutableState<String>,
    loadState: MutableState<Boolean>
) {
    if (selTem.value.length > 0 && File(
            AppPath.TEMPLATE, "${selTem.value}.alr"
        ).exists()
    ) {
        content.value = ReView().make(
            JSON.parseObject(TemplateUtil.getTemplateJson("${selTem.value}.alr")), tSize.value
        ).replace("x", title.value)
        // The loading flag is cleared before the plugin check, so the indicator stops even if the
        // launch fails.
        loadState.value = false
        // An empty title is sent as one space, so the subTitle query value is never empty.
        val subTitle = if (title.value.isNotEmpty()) title.value else " "
        withContext(Dispatchers.Main) {
            try {
                // getPackageInfo throws when the package isn't installed, which lands in the catch
                // below.
                if (ctx.packageManager.getPackageInfo(
                        "com.shanhe.article", 0
                    ).versionCode < App.fontVersion
                ) {
                    EggUtil.goBrowser(ctx, App.fontUrl)
                    showToast("插件有更新")
                    return@withContext
                }
                // The subtitle and template JSON are URI-encoded so they survive as query values.
                val url =
                    "scheme://fontmake/fontdata?editModel=false&diyModel=false&count=${tSize.value}&subTitle=${Uri.encode(subTitle)}&json=${
                        Uri.encode(TemplateUtil.getTemplateJson("${selTem.value}.alr"))
                    }&isvip=${MemberUtil.vip == true}"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                ctx.startActivity(intent)
            } catch (e: Exception) {
                showToast("请下载插件")
                EggUtil.goBrowser(ctx, App.fontUrl)
            }
        }

    } else {
        loadState.value = false
        withContext(Dispatchers.Main) {
            showToast("请选择一个模板")
        }
    }
}
