package com.velmelix.article.ui.page.main.home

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
    // Runs only when a template is selected and "<name>.alr" exists under AppPath.TEMPLATE;
    // otherwise a toast asks for one.
    if (homePageSelTem(selTem).isNotEmpty() && File(
            AppPath.TEMPLATE, homePageSelTem(selTem) + ".alr"
        ).exists()
    ) {
        // Every "x" in the generated text becomes the title, not just a marked placeholder.
        writeContent(
            content,
            ReView().make(
                JSON.parseObject(TemplateUtil.getTemplateJson(homePageSelTem(selTem) + ".alr")),
                readTSize(tSize)
            ).replace("x", readTitle(title))
        )
        writeLoadState(loadState, false)
        // A blank title becomes a single space so the {primary} route segment is never empty.
        val na = if (readTitle(title).isEmpty()) " " else readTitle(title)
        // Navigation and toasts run on the main thread.
        withContext(Dispatchers.Main) {
            navCtrl.navigate(
                "article/{content}/{primary}/{sel_name}/{size}"
                    .replace("{content}", readContent(content))
                    .replace("{primary}", na)
                    .replace("{sel_name}", homePageSelTem(selTem) + ".alr")
                    .replace("{size}", readTSize(tSize).toString())
            )
        }
    } else {
        writeLoadState(loadState, false)
        withContext(Dispatchers.Main) {
            "请选择一个模板".showToast()
        }
    }
}
