/*
 * Adds each newline-separated line of the confirmed text to makeTemplate as a footer, and rebuilds
 * footers from the template in reversed order after every line.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.velmelix.article.utils.make.MakeTemplate

@Suppress("NAME_SHADOWING")
class FooterInputHandler(
    private val makeTemplate: MakeTemplate,
    private val footers: SnapshotStateList<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Empty lines are passed on too, because split keeps them: "a\n\nb" gives "a", "" and "b".
        text.split("\n").forEach {
            makeTemplate.addFooters(it)
            footers.clear()
            footers.addAll(
                makeTemplate.footers.toJavaList(String::class.java)
                    .also { it.reverse() })
        }
    }
}
