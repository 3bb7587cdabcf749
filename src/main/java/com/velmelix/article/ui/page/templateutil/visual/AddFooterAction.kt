/*
 * Prepares the shared input for adding footers: it clears the default text, opens the input, sets
 * the prompt title and installs a FooterInputHandler, so confirming adds each entered line.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.velmelix.article.utils.make.MakeTemplate

class AddFooterAction(
    private val defVal: MutableState<String>,
    private val inpExp: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val makeTemplate: MakeTemplate,
    private val footers: SnapshotStateList<String>,
    private val btnClick: MutableState<(String) -> Unit>,
) : () -> Unit {
    override fun invoke() {
        defVal.value = ""
        inpExp.value = true
        title.value = "请输入内容（一行一个）"
        // This replaces the confirm handler on every call, so any handler set by an earlier action
        // is dropped.
        btnClick.value = FooterInputHandler(makeTemplate, footers)
    }
}
