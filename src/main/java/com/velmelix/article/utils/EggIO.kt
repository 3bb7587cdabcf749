package com.velmelix.article.utils

import android.content.Context
import com.blankj.utilcode.util.EncryptUtils
import com.velmelix.article.common.AppPath
import java.io.File
import java.io.InputStream

object EggIO {
    fun readFile(file: File): String = file.readText()

    fun writeContent(file: File, content: String) {
        file.parentFile?.mkdirs()
        file.writeText(content)
    }

    // Saves an imported template into AppPath.TEMPLATE under name
    fun putJsonFile(inputStream: InputStream, name: String): File {
        val file = File(AppPath.TEMPLATE, name)
        file.parentFile?.mkdirs()
        inputStream.use { ins -> file.outputStream().use { ins.copyTo(it) } }
        return file
    }

    fun assetsFileToSdPath(context: Context, assetsPath: String, file: File) {
        file.parentFile?.mkdirs()
        context.assets.open(assetsPath).use { ins -> file.outputStream().use { ins.copyTo(it) } }
    }

    /**
     * Copies the built-in templates (assets/alr) into AppPath.TEMPLATE: the first start and the
     * settings page's reset. Asset names must be ASCII for aapt, so each is saved under the
     * template's own name ("学生检讨.alr").
     */
    fun copyTemplates(context: Context) {
        context.assets.list("alr")?.forEach { name ->
            val file = File(AppPath.TEMPLATE, name)
            assetsFileToSdPath(context, "alr/$name", file)
            val temName = TemplateUtil.parseTemplateJson(file)?.name
            if (!temName.isNullOrEmpty() && "$temName.alr" != name) file.renameTo(File(AppPath.TEMPLATE, "$temName.alr"))
        }
    }

    // Lower-case hex MD5 of the file, null when it cannot be read
    fun getFileMD5(file: File?): String? {
        if (file == null || !file.isFile) return null
        return EncryptUtils.encryptMD5File2String(file)?.lowercase()
    }
}
