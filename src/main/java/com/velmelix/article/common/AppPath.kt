package com.velmelix.article.common

import com.velmelix.article.MyApp
import java.io.File

/**
 * The app's folders under its external files dir (its files dir when there is none). Read anew on
 * each use. MyApp creates ROOT, TEMPLATE, MAKE and OUT; BACK_PATH and FONT_PATH come from the
 * resource zip unpacked into ROOT.
 */
object AppPath {
    private val base: File
        get() = MyApp.CONTEXT.getExternalFilesDir(null) ?: MyApp.CONTEXT.filesDir

    val ROOT: File get() = File(base, "article")

    // 模板 (*.alr)
    val TEMPLATE: File get() = File(ROOT, "template")

    // 模板制作项目 (<name>/index.alr)
    val MAKE: File get() = File(ROOT, "make")

    // 导出的模板
    val OUT: File get() = File(ROOT, "out")

    // 背景与字体
    val BACK_PATH: File get() = File(ROOT, "back")
    val FONT_PATH: File get() = File(ROOT, "font")
}
