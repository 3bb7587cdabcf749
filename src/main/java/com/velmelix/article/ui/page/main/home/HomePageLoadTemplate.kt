/*
 * Turns the selected template into article text and opens the article screen, or shows a toast
 * when no usable template is selected. The template name, size and title come in as shared states.
 * The content state receives the generated text. The loading flag is cleared in both branches.
 */
package com.velmelix.article.ui.page.main.home

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.alibaba.fastjson.JSON
import com.velmelix.article.common.AppPath
import com.velmelix.article.utils.ReView
import com.velmelix.article.utils.TemplateUtil
import com.velmelix.article.utils.showToast

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadHomePageTemplate(
    selTem: MutableState<String>, tSize: MutableState<Int>,
    title: MutableState<String>, content: MutableState<String>,
    loadState: MutableState<Boolean>, navCtrl: NavHostController
) {
    // An empty name fails before the file check runs; a non-empty name also needs its ".alr" file
    // under the template folder.
    if (selTem.value.isNotEmpty() && File(
            AppPath.TEMPLATE, selTem.value + ".alr"
        ).exists()
    ) {
        // The parsed template JSON and the current size produce the text, and every "x" in it is
        // then replaced by the title.
        content.value =
            ReView().make(
                JSON.parseObject(TemplateUtil.getTemplateJson(selTem.value + ".alr")),
                tSize.value
            ).replace("x", title.value)
        loadState.value = false
        // An empty title becomes a single space, so the primary route segment is never empty.
        val routeTitle = if (title.value.isEmpty()) " " else title.value
        // Navigation and toasts run on the main thread. Each text is encoded so that a slash,
        // question mark or percent sign stays inside its segment; the route decodes it.
        withContext(Dispatchers.Main) {
            navCtrl.navigate(
                "article/{content}/{primary}/{sel_name}/{size}"
                    .replace("{content}", Uri.encode(content.value))
                    .replace("{primary}", Uri.encode(routeTitle))
                    .replace("{sel_name}", Uri.encode(selTem.value + ".alr"))
                    .replace("{size}", tSize.value.toString())
            )
        }
    } else {
        // Clearing the flag here too means a failed load never leaves it set.
        loadState.value = false
        withContext(Dispatchers.Main) {
            "请选择一个模板".showToast()
        }
    }
}
