/*
 * Opens the shared input prompt to edit one middle: defVal is preset to that middle, and the
 * callback stored in btnClick replaces it with the lines of the submitted text.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.velmelix.article.utils.make.MakeTemplate

internal class EditMiddleClick(
    private val middle: String,
    private val defVal: MutableState<String>,
    private val inpExp: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val makeTemplate: MakeTemplate,
    private val middles: SnapshotStateList<String>,
    private val btnClick: MutableState<(String) -> Unit>
) : () -> Unit {
    override fun invoke() {
        defVal.value = middle
        inpExp.value = true
        title.value = "请输入内容（一行一个）"
        // delMiddle runs once before any line is added, so editing "a" to "b\nc" removes "a" and
        // adds "b" and "c".
        btnClick.value = { text ->
            makeTemplate.delMiddle(middle)
            text.split("\n").forEach { item ->
                makeTemplate.addMiddles(item)
                middles.run {
                    clear()
                    addAll(makeTemplate.middles.toJavaList(String::class.java).reversed())
                }
            }
        }
    }
}
