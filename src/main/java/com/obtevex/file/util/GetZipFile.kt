package com.obtevex.file.util

import com.alibaba.fastjson.JSON
import java.io.File
import java.util.zip.ZipFile

/**
 * Extracts the entries of the zip (an installed APK) at [source] whose extension is switched on
 * ("on": true) in the extension table [extJson] into [outputDir], keeping their paths.
 */
class GetZipFile(private val source: String, extJson: String) {
    var outputDir = ""
    private val table = JSON.parseObject(extJson)

    /**
     * Calls back after each entry with the count of files extracted so far (ShowApp shows it against all
     * entries), then once with isIgnore = true at the end, where ShowApp animates the rest up to 99.
     */
    fun goExtractFile(callback: (output: Int, isIgnore: Boolean) -> Unit) {
        var output = 0
        ZipFile(source).use { zip ->
            for (entry in zip.entries()) {
                val ext = entry.name.substringAfterLast('/').substringAfterLast('.', "").lowercase()
                if (!entry.isDirectory && table.getJSONObject(ext)?.getBooleanValue("on") == true) {
                    val out = File(outputDir, entry.name)
                    out.parentFile?.mkdirs()
                    EggIO().copyFileTo(zip.getInputStream(entry), out.outputStream())
                    output++
                }
                callback(output, false)
            }
        }
        callback(output, true)
    }
}
