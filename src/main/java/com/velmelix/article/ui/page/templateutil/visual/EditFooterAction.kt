package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.velmelix.article.utils.make.MakeTemplate

class EditFooterAction(
    private val footer: String,
    private val defVal: MutableState<String>,
    private val inpExp: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val makeTemplate: MakeTemplate,
    private val footers: SnapshotStateList<String>,
    private val btnClick: MutableState<(String) -> Unit>,
) : () -> Unit {
    /**
     * Prefills the input with the footer's current text and sets ReplaceFooterInputHandler as the
     * confirm handler, passing footers as the list it refreshes.
     */
    override fun invoke() {
        defVal.value = footer
        inpExp.value = true
        title.value = "请输入内容（一行一个）"
        btnClick.value = ReplaceFooterInputHandler(makeTemplate, footer, footers)
    }
}
