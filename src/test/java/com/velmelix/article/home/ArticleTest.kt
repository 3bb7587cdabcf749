package com.velmelix.article.home

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.velmelix.article.Screen
import com.velmelix.article.common.AppPath
import com.velmelix.article.ui.page.article.ArticleObj
import com.velmelix.article.ui.page.main.home.HomePageData
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ArticleTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val bmob get() = File(app.filesDir, "bmob").apply { mkdirs() }

    private fun png(f: File) = f.apply { parentFile!!.mkdirs(); ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }

    /** The page's icons (clickable, no text) in [top, bottom), left to right. */
    private fun icons(top: Float, bottom: Float): List<SemanticsNode> = Screen.nodes()
        .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && Screen.text(it).isBlank() && it.boundsInRoot.width > 0 && it.boundsInRoot.top >= top && it.boundsInRoot.top < bottom }
        .sortedBy { it.boundsInRoot.left }

    private fun click(n: SemanticsNode) { n.config[SemanticsActions.OnClick].action!!.invoke(); Screen.idle(300) }

    @Test
    fun readEditRegenerateCopy() {
        AppPath.FONT_PATH.mkdirs(); AppPath.BACK_PATH.mkdirs()
        startHome()
        generate("上课睡觉")
        assertTrue(Screen.has("上课睡觉") && Screen.has("800字"))
        val text = ArticleObj.textView!!
        val (edit, regenerate) = icons(0f, 100f)
        assertFalse(text.isEnabled)
        click(edit)
        assertTrue(text.isEnabled)
        assertEquals("编辑模式", ShadowToast.getTextOfLatestToast())
        click(edit)
        assertFalse(text.isEnabled)
        val first = text.text.toString()
        click(regenerate)
        assertNotEquals(first, text.text.toString())
        assertTrue(text.text.contains("上课睡觉"))
        assertEquals(2, HomePageData.frequencyReq)
        val copy = icons(2300f, 2400f)[2]
        click(copy)
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(text.text.toString(), clip.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())
        click(icons(2300f, 2400f)[1]) // save as PNG to the album
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sheetDownloadsResourcesThenStylesAndImports() {
        // the resource zip, served by the Bmob record the code falls back to offline
        val zip = File(bmob, "files/res/resource.zip").apply { parentFile!!.mkdirs() }
        val img = png(File(app.cacheDir, "b.png"))
        fun serve(vararg entries: Pair<String, ByteArray>) = ZipOutputStream(zip.outputStream()).use { z ->
            entries.forEach { (name, bytes) -> z.putNextEntry(ZipEntry(name)); z.write(bytes); z.closeEntry() }
        }
        // first an archive with an entry outside the folder: nothing is unpacked, the dialog offers a retry
        serve("font/kai.ttf" to ByteArray(64), "../outside.txt" to ByteArray(1))
        File(bmob, "Resource.json").writeText(JSONArray().put(JSONObject().put("objectId", "eXPC444V")
            .put("file", JSONObject().put("__type", "File").put("filename", "resource.zip").put("url", "files/res/resource.zip"))).toString())
        // import needs a login
        File(bmob, "_User.json").writeText(JSONArray().put(JSONObject().put("objectId", "u1").put("username", "u")).toString())
        File(bmob, "_current").writeText("u1")
        val a = startHome()
        generate("上课睡觉")
        Screen.click("点击下载字体与背景资源")
        waitFor { Screen.has("失败，点击重试") }
        assertFalse(File(AppPath.FONT_PATH, "kai.ttf").exists() || File(AppPath.ROOT.parentFile, "outside.txt").exists())
        serve("font/kai.ttf" to ByteArray(64), "back/b.png" to img.readBytes())
        Screen.click("失败，点击重试")
        waitFor { File(AppPath.FONT_PATH, "kai.ttf").exists() && !Screen.has("失败，点击重试") }
        click(icons(2300f, 2400f)[0])
        // the font list and the background list
        val text = ArticleObj.textView!!
        val before = text.typeface
        Screen.click("kai.")
        assertNotEquals(before, text.typeface)
        Screen.click("导入背景")
        assertTrue(ArticleObj.scrollView!!.background is BitmapDrawable)
        // sliders: letter spacing and font size
        val sliders = Screen.nodes().filter { it.config.getOrNull(SemanticsActions.SetProgress) != null }
        sliders[0].config[SemanticsActions.SetProgress].action!!.invoke(0.5f); Screen.idle()
        assertEquals(0.5f, text.letterSpacing)
        sliders[2].config[SemanticsActions.SetProgress].action!!.invoke(30f); Screen.idle()
        assertTrue(Screen.has("字体大小 30px"))
        // import a picture through the document picker
        val n = AppPath.BACK_PATH.list()!!.size
        var tile: SemanticsNode? = Screen.nodes().last { Screen.text(it) == "导入背景" }
        while (tile!!.config.getOrNull(SemanticsActions.OnClick) == null) tile = tile.parent
        click(tile)
        val req = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png(File(app.cacheDir, "c.png")))))
        waitFor { ShadowToast.getTextOfLatestToast() == "导入成功" }
        assertEquals(n + 1, AppPath.BACK_PATH.list()!!.size)
    }
}
