/*
 * A text-change handler that stores each edit as the project author.
 */
package com.velmelix.article.ui.page.templateutil

import androidx.compose.runtime.MutableState

internal class ProjectAuthorChangeAction(private val projectAuthor: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(text: String) {
        setProjectAuthor(projectAuthor, text)
    }
}
