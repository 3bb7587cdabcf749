/*
 * Removes one footer from makeTemplate, then rebuilds footers from the template's stored list in
 * reversed order, so the UI list keeps mirroring the template.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.velmelix.article.utils.make.MakeTemplate

class DeleteFooterAction(
    private val makeTemplate: MakeTemplate,
    private val footer: String,
    private val footers: SnapshotStateList<String>,
) : () -> Unit {
    override fun invoke() {
        makeTemplate.delFooter(footer)
        footers.clear()
        footers.addAll(makeTemplate.footers.toJavaList(String::class.java)
            .also { it.reverse() })
    }
}
