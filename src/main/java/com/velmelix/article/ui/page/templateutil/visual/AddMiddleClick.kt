/*
 * Same prompt setup as for headers but for middles: invoke empties defVal, sets inpExp and the
 * title, and puts a callback in btnClick that adds each entered line through addMiddles.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.velmelix.article.utils.make.MakeTemplate

internal class AddMiddleClick(
    private val defVal: MutableState<String>,
    private val inpExp: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val makeTemplate: MakeTemplate,
    private val middles: SnapshotStateList<String>,
    private val btnClick: MutableState<(String) -> Unit>
) : () -> Unit {
    override fun invoke() {
        defVal.value = ""
        inpExp.value = true
        title.value = "请输入内容（一行一个）"
        // A trailing newline, as in "x\n", also passes an empty last item to addMiddles.
        btnClick.value = {
            it.split("\n").forEach { item ->
                makeTemplate.addMiddles(item)
                // After each line, middles mirrors makeTemplate.middles in reverse order.
                middles.run {
                    clear()
                    addAll(makeTemplate.middles.toJavaList(String::class.java).reversed())
                }
            }
        }
    }
}
