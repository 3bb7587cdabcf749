/*
 * Imports a user-picked template by copying its content into a file. The file is kept only if
 * TemplateUtil parses it, and it then becomes the selected template.
 */
package com.velmelix.article.ui.page.main.home

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.velmelix.article.MyApp
import com.velmelix.article.utils.EggIO
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.TemplateUtil
import com.velmelix.article.utils.showToast

class HomePageTemplateLauncherCallback(private val selTem: MutableState<String>) : (Uri?) -> Unit {

    override fun invoke(uri: Uri?) {
        if (uri == null) return
        // With no name from the URI, the name is a random number from 1000 to 100000 plus ".alr".
        val fileName = EggUtil.getUriName(uri) ?: (1000..100000).random().toString() + ".alr"
        MyApp.CONTEXT.contentResolver?.openInputStream(uri)?.let { inputStream ->
            val file = EggIO.putJsonFile(inputStream, fileName)
            val template = TemplateUtil.parseTemplateJson(file)
            if (template != null) {
                EggIO.writeContent(file, EggIO.readFile(file))
                // Every ".alr" is removed, so "notes.alr" is selected as "notes".
                HomePageData.selTem = fileName.replace(".alr", "")
                selTem.value = HomePageData.selTem
                showToast("添加成功")
            } else {
                showToast("添加失败，请重新选择文件")
                file.delete()
            }
        }
    }
}
