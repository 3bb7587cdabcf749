package com.velmelix.article.ui.page.main.home

import android.content.Context

import androidx.compose.runtime.MutableState

import com.alibaba.fastjson.JSON
import com.velmelix.article.utils.AdUtil
import com.velmelix.article.utils.ReView
import com.velmelix.article.utils.TemplateUtil
import com.velmelix.article.utils.showToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class GenerateAction(
    private val isVip: Boolean,
    private val ctx: Context,
    private val scope: CoroutineScope,
    private val loadState: MutableState<Boolean>,
    private val selTem: MutableState<String>,
    private val tSize: MutableState<Int>,
    private val title: MutableState<String>,
    private val content: MutableState<String>,
    private val conDia: MutableState<Boolean>,
) : () -> String {
    override fun invoke(): String {
        // The counter lives in HomePageData and rises on every call, VIP or not, so non-VIP calls
        // 3, 6 and 9 take the ad branch.
        ++HomePageData.frequencyReq
        // Non-VIP users see a video ad on every third request
        if (HomePageData.frequencyReq % 3 == 0 && !isVip) {
            // Only onLoaded clears the loading flag, and no text is generated on this call.
            AdUtil.playVideo(ctx = ctx, onLoaded = {
                setLoadState(loadState, false)
            }, onShowed = {

            }, onClosed = {

            })
            return "再次点击重新生成"
        }
        try {
            scope.launch(Dispatchers.IO) {
                // An empty selection skips generation and leaves the loading flag and dialog
                // unchanged.
                if (readSelTem(selTem) != "") {
                    // The template file is the selected name plus ".alr", and every lowercase "x"
                    // becomes the title.
                    content.value =
                        ReView().make(
                            JSON.parseObject(TemplateUtil.getTemplateJson(readSelTem(selTem) + ".alr")),
                            readTSize(tSize)
                        ).replace("x", readTitle(title), false)
                    setLoadState(loadState, false)
                    setConDia(conDia, true)
                }
            }
        } catch (e: Exception) {
            showToast("生成出错")
            setLoadState(loadState, false)
        }
        // Returns content as it stands now, which may be before the launched job writes the new
        // text.
        return readContent(content)
    }
}
