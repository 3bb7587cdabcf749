/*
 * Splits pasted text into head, body and foot sections with MakeTemplate.getSectionFormArticle and
 * adds them to the template. It then rebuilds all three UI lists from the template.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.velmelix.article.utils.make.MakeTemplate

@Suppress("NAME_SHADOWING")
class ImportArticleHandler(
    private val makeTemplate: MakeTemplate,
    private val headers: SnapshotStateList<String>,
    private val middles: SnapshotStateList<String>,
    private val footers: SnapshotStateList<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        val article = MakeTemplate.getSectionFormArticle(text)
        // Only the first element of head and foot is taken, and any further ones are ignored.
        makeTemplate.addHeaders(article.getJSONArray("head").getString(0))
        makeTemplate.addFooters(article.getJSONArray("foot").getString(0))
        // Each body entry is cast to String, so a non-string entry throws partway, after earlier
        // entries were added.
        article.getJSONArray("body").forEach { entry ->
            makeTemplate.addMiddles(entry as String)
        }
        headers.clear()
        middles.clear()
        footers.clear()
        headers.addAll(makeTemplate.headers.toJavaList(String::class.java))
        middles.addAll(makeTemplate.middles.toJavaList(String::class.java))
        footers.addAll(makeTemplate.footers.toJavaList(String::class.java))

        // Reversing after filling shows the template's entries last-to-first, the same order the
        // footer actions use.
        headers.reverse()
        middles.reverse()
        footers.reverse()
    }
}
