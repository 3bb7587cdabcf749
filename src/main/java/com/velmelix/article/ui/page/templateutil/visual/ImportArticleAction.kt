/*
 * Switches from the "more" menu to article import. It closes the menu, opens the shared input with
 * an article prompt and installs an ImportArticleHandler that holds the template and all three
 * section lists, so confirming fills them.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.velmelix.article.utils.make.MakeTemplate

class ImportArticleAction(
    private val isMore: MutableState<Boolean>,
    private val inpExp: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val makeTemplate: MakeTemplate,
    private val headers: SnapshotStateList<String>,
    private val middles: SnapshotStateList<String>,
    private val footers: SnapshotStateList<String>,
    private val btnClick: MutableState<(String) -> Unit>,
) : () -> Unit {
    override fun invoke() {
        isMore.value = false
        inpExp.value = true
        title.value = "请输入文章"
        btnClick.value = ImportArticleHandler(
            makeTemplate,
            headers,
            middles,
            footers,
        )
    }
}
