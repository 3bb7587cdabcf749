package com.obtevex.file.util

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class EggIO {
    /** Reads the whole stream as UTF-8 and closes it. */
    fun readFile(input: InputStream): String = input.use { String(it.readBytes()) }

    fun readFile(path: String): String = File(path).readText()

    /** Returns false when the file could not be written. */
    fun writeFile(path: String, content: String): Boolean = try {
        File(path).apply { parentFile?.mkdirs() }.writeText(content)
        true
    } catch (e: Exception) {
        false
    }

    fun assetsFileToSdPath(context: Context, assetName: String, path: String) {
        File(path).parentFile?.mkdirs()
        copyFileTo(context.assets.open(assetName), FileOutputStream(path))
    }

    /** Copies everything and closes both streams. */
    fun copyFileTo(input: InputStream, output: OutputStream) {
        input.use { i -> output.use { i.copyTo(it) } }
    }
}
