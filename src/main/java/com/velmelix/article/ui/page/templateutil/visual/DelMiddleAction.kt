/*
 * Removes one middle from makeTemplate, then refills the middles state list from makeTemplate in
 * reverse order so the displayed list matches it.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.velmelix.article.utils.make.MakeTemplate

internal class DelMiddleAction(
    private val makeTemplate: MakeTemplate,
    private val middle: String,
    private val middles: SnapshotStateList<String>
) : () -> Unit {
    override fun invoke() {
        makeTemplate.delMiddle(middle)
        // Clearing before addAll stops the refill from appending to the old entries.
        middles.run {
            clear()
            addAll(makeTemplate.middles.toJavaList(String::class.java).reversed())
        }
    }
}
