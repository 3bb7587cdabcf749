/*
 * Composable that draws one Section per entry in headers, giving each a delete action and an edit
 * action that work on makeTemplate. Because headers is snapshot state read during composition, the
 * clear and addAll done by either action trigger recomposition. Editing reuses the shared prompt
 * state defVal, inpExp, title and btnClick, and an edit applies only when btnClick is later called
 * with the text.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.velmelix.article.utils.make.MakeTemplate

internal class HeaderItems(
    private val headers: SnapshotStateList<String>,
    private val makeTemplate: MakeTemplate,
    private val defVal: MutableState<String>,
    private val inpExp: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val btnClick: MutableState<(String) -> Unit>
) {
    @Composable
    operator fun invoke() {
        // Iterates in display order, which is the reverse of makeTemplate.headers.
        headers.forEach { header ->
            Section(
                modifier = Modifier.padding(6.dp),
                label = header,
                rubbish = {
                    makeTemplate.delHeader(header)
                    headers.run {
                        clear()
                        addAll(makeTemplate.headers.toJavaList(String::class.java).reversed())
                    }
                },
                onclick = {
                    defVal.value = header
                    inpExp.value = true
                    title.value = "请输入内容（一行一个）"
                    btnClick.value = { text ->
                        makeTemplate.delHeader(header)
                        text.split("\n").forEach { item ->
                            makeTemplate.addHeaders(item)
                            // delHeader ran once before this loop, so "b\nc" replaces the header
                            // with two entries.
                            headers.run {
                                clear()
                                addAll(makeTemplate.headers.toJavaList(String::class.java).reversed())
                            }
                        }
                    }
                }
            )
        }
    }
}
