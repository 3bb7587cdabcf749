package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.velmelix.article.utils.make.MakeTemplate

class ReplaceFooterInputHandler(
    private val makeTemplate: MakeTemplate,
    private val footer: String,
    private val footers: SnapshotStateList<String>,
) : (String) -> Unit {
    /**
     * Deletes the given footer first, then adds each input line to footers. Footers is rebuilt,
     * reversed, after each line.
     */
    override fun invoke(text: String) {
        makeTemplate.delFooter(footer)
        text.split("\n").forEach {
            makeTemplate.addFooters(it)
            footers.clear()
            footers.addAll(makeTemplate.footers.toJavaList(String::class.java)
                .also { it.reverse() })
        }
    }
}
