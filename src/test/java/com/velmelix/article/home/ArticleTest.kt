/*
 * Tests the article page that opens after generation: edit mode, regeneration, copy and save, a
 * style sheet that downloads a font and background zip and then applies fonts, backgrounds, scale
 * and sliders, the refusal of a file that is not a font, and the cover row built on its own. Tests
 * reach the page through HomeTest's startHome and generate. They then find the page's unlabelled
 * buttons by vertical band with icons, sorted left to right, so an index picks one button. The
 * 2400dp-tall screen puts the top bar in 0 to 100 and the bottom bar in 2300 to 2400. Records and
 * served files are staged in Bmob's local folder under filesDir.
 */
package com.velmelix.article.home

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.ScrollView
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.compose.rememberNavController
import cn.bmob.v3.BmobUser
import com.velmelix.article.Screen
import com.velmelix.article.common.AppPath
import com.velmelix.article.data.bean.ArticleUserData
import com.velmelix.article.ui.page.article.ArticleObj
import com.velmelix.article.ui.page.article.ArticleRowContent
import com.velmelix.article.ui.page.article.ArticleViewAction
import com.velmelix.article.ui.page.article.ArticleViewModel
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.page.main.me.MeObj
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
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
    /**
     * Created on each access, so writes into it never fail on a missing parent.
     */
    private val bmob get() = File(app.filesDir, "bmob").apply { mkdirs() }

    /**
     * Writes an 8×8 RGB PNG to f, creating its folders, and returns f so it can be used inline as
     * a picture to import.
     */
    private fun png(f: File) = f.apply { parentFile!!.mkdirs(); ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }

    /** The page's icons (clickable, no text) in [top, bottom), left to right. */
    private fun icons(top: Float, bottom: Float): List<SemanticsNode> = Screen.nodes()
        .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && Screen.text(it).isBlank() && it.boundsInRoot.width > 0 && it.boundsInRoot.top >= top && it.boundsInRoot.top < bottom }
        .sortedBy { it.boundsInRoot.left }

    /**
     * Calls the node's click action directly, with no touch, then runs 300 ms of frames so toasts
     * and state changes land before the next assertion.
     */
    private fun click(n: SemanticsNode) { n.config[SemanticsActions.OnClick].action!!.invoke(); Screen.idle(300) }

    /** Runs the main looper one task at a time until [done]: while the loading flag is up, an earlier article page's spinner never lets it go idle. */
    private fun runUntil(done: () -> Boolean) {
        // Allows 20 s: it runs one queued main-looper task at a time and sleeps 20 ms when the
        // queue is empty so background work can post; the final assert fails the test on timeout.
        val end = System.currentTimeMillis() + 20000
        val looper = shadowOf(Looper.getMainLooper())
        while (!done() && System.currentTimeMillis() < end) if (looper.isIdle) Thread.sleep(20) else looper.runOneTask()
        assertTrue(done())
    }

    @Test
    fun readEditRegenerateCopy() {
        AppPath.FONT_PATH.mkdirs(); AppPath.BACK_PATH.mkdirs()
        startHome()
        generate("上课睡觉")
        assertTrue(Screen.has("上课睡觉") && Screen.has("800字"))
        val text = ArticleObj.textView!!
        // Left to right, the first two icons in the top 100 px are edit and regenerate.
        val (edit, regenerate) = icons(0f, 100f)
        // The text starts read-only, and edit toggles isEnabled, so two presses bring it back to
        // read-only.
        assertFalse(text.isEnabled)
        click(edit)
        assertTrue(text.isEnabled)
        assertEquals("编辑模式", ShadowToast.getTextOfLatestToast())
        click(edit)
        assertFalse(text.isEnabled)
        val first = text.text.toString()
        click(regenerate)
        // Regeneration replaces the text but keeps the title, and the request counter reaches 2:
        // one for generate and one here.
        assertNotEquals(first, text.text.toString())
        assertTrue(text.text.contains("上课睡觉"))
        assertEquals(2, HomePageData.frequencyReq)
        click(edit)
        text.append("再也不犯") // an edit after the regeneration is copied too
        // Bottom bar, 2300 to 2400: index 2 is copy, 1 saves to the album and 0 opens the style
        // sheet.
        val copy = icons(2300f, 2400f)[2]
        click(copy)
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip must equal the live text including the append, so copy reads the view at the
        // moment it is pressed.
        assertTrue(clip.primaryClip!!.getItemAt(0).text.toString().let { it == text.text.toString() && it.endsWith("再也不犯") })
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())
        click(icons(2300f, 2400f)[1]) // save as PNG to the album
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sheetDownloadsResourcesThenStylesAndImports() {
        // the resource zip, served by the Bmob record the code falls back to offline
        val zip = File(bmob, "files/res/resource.zip").apply { parentFile!!.mkdirs() }
        val img = png(File(app.cacheDir, "b.png"))
        // Opening the stream truncates the file, so each call replaces the whole archive with just
        // these entries.
        fun serve(vararg entries: Pair<String, ByteArray>) = ZipOutputStream(zip.outputStream()).use { z ->
            entries.forEach { (name, bytes) -> z.putNextEntry(ZipEntry(name)); z.write(bytes); z.closeEntry() }
        }
        // first no archive (the download fails), then one with an entry outside the folder (nothing is
        // unpacked): each time the dialog offers a retry
        File(bmob, "Resource.json").writeText(JSONArray().put(JSONObject().put("objectId", "eXPC444V")
            .put("file", JSONObject().put("__type", "File").put("filename", "resource.zip").put("url", "files/res/resource.zip"))).toString())
        // import needs a login
        File(bmob, "_User.json").writeText(JSONArray().put(JSONObject().put("objectId", "u1").put("username", "u").put("senior", true)).toString())
        File(bmob, "_current").writeText("u1")
        val a = startHome()
        generate("上课睡觉")
        // The first download fails because the zip does not exist yet.
        Screen.click("点击下载字体与背景资源")
        waitFor { Screen.has("失败，点击重试") }
        // The ../ entry would land outside the target folder; the next assertion shows that not
        // even the sound font entry is unpacked, so the whole archive is refused.
        serve("font/kai.ttf" to ByteArray(64), "../outside.txt" to ByteArray(1))
        Screen.click("失败，点击重试")
        waitFor { Screen.has("失败，点击重试") }
        assertFalse(File(AppPath.FONT_PATH, "kai.ttf").exists() || File(AppPath.ROOT.parentFile, "outside.txt").exists())
        serve("font/kai.ttf" to ByteArray(64), "back/b.png" to img.readBytes())
        Screen.click("失败，点击重试")
        // A well-formed archive: the font entry lands in FONT_PATH and the retry button goes away.
        waitFor { File(AppPath.FONT_PATH, "kai.ttf").exists() && !Screen.has("失败，点击重试") }
        click(icons(2300f, 2400f)[0])
        // the font list and the background list
        val text = ArticleObj.textView!!
        val before = text.typeface
        Screen.click("kai")
        // Picking the downloaded kai font changes the view's typeface.
        assertNotEquals(before, text.typeface)
        // Screen.click takes the first node with this text, unlike the picker tile found by last
        // further down; afterwards the scroll view has a bitmap background.
        Screen.click("导入背景")
        assertTrue(ArticleObj.scrollView!!.background is BitmapDrawable)
        // background scale (VIP): the second press leaves the first scaled picture whole while it is still shown
        MeObj.articleUserData.value = BmobUser.getCurrentUser(ArticleUserData::class.java)
        // Picks the second clickable node that follows the 背景缩放 label.
        fun plus() = Screen.nodes().let { ns -> ns.drop(ns.indexOfFirst { Screen.text(it).startsWith("背景缩放") }).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }[1] }
        var shown = ArticleObj.scrollView!!.background
        click(plus())
        waitFor { ArticleObj.scrollView!!.background !== shown }
        shown = ArticleObj.scrollView!!.background
        // The second press gets no idle, then a real 500 ms sleep while scaling is in progress;
        // the bitmap still on screen must not be recycled meanwhile.
        plus().config[SemanticsActions.OnClick].action!!.invoke()
        Thread.sleep(500)
        assertFalse((shown as BitmapDrawable).bitmap.isRecycled)
        waitFor { ArticleObj.scrollView!!.background !== shown }
        // After two presses the label reads 3.0倍, and the new background is also intact.
        assertTrue(Screen.has("背景缩放 3.0倍") && !(ArticleObj.scrollView!!.background as BitmapDrawable).bitmap.isRecycled)
        // sliders: letter spacing and font size
        val sliders = Screen.nodes().filter { it.config.getOrNull(SemanticsActions.SetProgress) != null }
        // Sliders are matched by SetProgress: index 0 is letter spacing and index 2 is font size,
        // and the values pass straight through as 0.5 and 30 px.
        sliders[0].config[SemanticsActions.SetProgress].action!!.invoke(0.5f); Screen.idle()
        assertEquals(0.5f, text.letterSpacing)
        sliders[2].config[SemanticsActions.SetProgress].action!!.invoke(30f); Screen.idle()
        assertTrue(Screen.has("字体大小 30px"))
        // import a picture through the document picker
        val n = AppPath.BACK_PATH.list()!!.size
        // The picker tile is the last 导入背景 text; the loop climbs parents to the clickable
        // ancestor, because the text node has no click action.
        var tile: SemanticsNode? = Screen.nodes().last { Screen.text(it) == "导入背景" }
        while (tile!!.config.getOrNull(SemanticsActions.OnClick) == null) tile = tile.parent
        click(tile)
        val req = shadowOf(a).nextStartedActivityForResult
        // The picker launch is captured by the shadow, and receiveResult hands back a file Uri to
        // a fresh PNG as if the user had chosen it.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png(File(app.cacheDir, "c.png")))))
        waitFor { ShadowToast.getTextOfLatestToast() == "导入成功" }
        // The import adds exactly one file to BACK_PATH.
        assertEquals(n + 1, AppPath.BACK_PATH.list()!!.size)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real fonts: a file that is none gets the default typeface
    fun nonFontImportIsRefused() {
        AppPath.FONT_PATH.mkdirs(); AppPath.BACK_PATH.mkdirs()
        // Logged in, but with no senior field.
        File(bmob, "_User.json").writeText(JSONArray().put(JSONObject().put("objectId", "u1").put("username", "u")).toString())
        File(bmob, "_current").writeText("u1")
        val a = startHome()
        generate("上课睡觉")
        click(icons(2300f, 2400f)[0])
        Screen.click("导入字体")
        val req = shadowOf(a).nextStartedActivityForResult
        val notes = File(app.cacheDir, "notes.txt").apply { writeText("不是字体") }
        // Hands back a plain text file as the chosen font.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notes)))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("格式不正确", ShadowToast.getTextOfLatestToast())
        // The loading flag is cleared even on refusal, and nothing is copied into FONT_PATH.
        assertFalse(ArticleObj.loadDiaState)
        assertEquals(0, AppPath.FONT_PATH.list()!!.size)
    }

    @Test
    fun coverRowAppliesTheCoverAndDownloadOfflineTellsFailure() {
        // The only background in BACK_PATH, written before GetCover is dispatched.
        png(File(AppPath.BACK_PATH, "dark.png"))
        val model = ArticleViewModel().apply { dispatch(ArticleViewAction.GetCover) }
        val a = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // A bare host instead of the app: the AndroidView registers its ScrollView and EditText in
        // ArticleObj, where the row content applies its changes.
        a.setContent {
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) {}
            Column {
                AndroidView({ ScrollView(it).apply { ArticleObj.scrollView = this; addView(EditText(it).also { t -> ArticleObj.textView = t }) } })
                // An empty File as the chosen background, 2f as the scale state, an empty Ref and
                // a launcher whose result is ignored.
                LazyRow(content = ArticleRowContent(model, remember { mutableStateOf(File("")) }, rememberCoroutineScope(), Ref.ObjectRef(),
                    remember { mutableStateOf(2f) }, a, launcher, rememberNavController()))
            }
        }
        Screen.idle()
        // a dark cover: the text turns white, the cover is the background, the loading flag is cleared
        Screen.click("导入背景", idle = false)
        runUntil { !ArticleObj.loadDiaState }
        assertTrue(ArticleObj.scrollView!!.background is BitmapDrawable)
        // A new BufferedImage starts all black, so this cover counts as dark and the text turns
        // white.
        assertEquals(Color.WHITE, ArticleObj.textView!!.currentTextColor)
        // offline, with no record to fall back on, the resource download says it failed
        model.dispatch(ArticleViewAction.DownloadResource {})
        waitFor { ShadowToast.getTextOfLatestToast() == "下载失败" }
    }
}
