/*
 * A text-change handler that stores each edit as the project name.
 */
package com.velmelix.article.ui.page.templateutil

import androidx.compose.runtime.MutableState

internal class ProjectNameChangeAction(private val projectName: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(text: String) {
        setProjectName(projectName, text)
    }
}
