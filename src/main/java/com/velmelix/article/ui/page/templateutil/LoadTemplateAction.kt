/*
 * Opens a template for editing. The item is written into both name and selName and the edit panel
 * is expanded. Then author, qq, version_code and version_name are read from the template's JSON
 * into their states.
 */
package com.velmelix.article.ui.page.templateutil

import androidx.compose.runtime.MutableState
import com.velmelix.article.utils.make.MakeTemplate

internal class LoadTemplateAction constructor(
    private val item: String,
    private val name: MutableState<String>,
    private val selName: MutableState<String>,
    private val editExpend: MutableState<Boolean>,
    private val author: MutableState<String>,
    private val qq: MutableState<String>,
    private val versionCode: MutableState<String>,
    private val versionName: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setName(name, item)
        setSelName(selName, item)
        setEditExpend(editExpend, true)
        // This runs after setName, so the lookup uses the name just stored.
        val temJson = MakeTemplate.getTemJson(getName(name))
        setAuthor(author, temJson.getString("author"))
        setQq(qq, temJson.getString("qq"))
        setVersionCode(versionCode, temJson.getString("version_code"))
        setVersionName(versionName, temJson.getString("version_name"))
    }
}
