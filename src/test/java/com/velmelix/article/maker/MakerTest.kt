/*
 * Drives the template maker reached from the 个人 tab: creating, editing, importing and deleting
 * projects, the visual editor's header, middle and footer lists, its more menu (batch add, split
 * an article, keyword replace, preview, generate, save, publish) and the income page. A @Before
 * logs in a Bmob user from local files, and open builds MainActivity and navigates to the maker.
 * Each change is checked both on screen and in the project's index.alr under AppPath.MAKE, parsed
 * with fastjson. visualEditorMoreMenu runs under a recomposer that cancels infinite animations so
 * idling can end, and it answers XPopup dialogs and reads toasts and messages through Seed.
 */
package com.velmelix.article.maker

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import com.alibaba.fastjson.JSON
import com.velmelix.article.MainActivity
import com.velmelix.article.Screen
import com.velmelix.article.storeme.Seed
import com.velmelix.article.common.App
import com.velmelix.article.common.AppPath
import com.velmelix.article.data.bean.ArticleUserData
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.page.main.me.MeObj
import cn.bmob.v3.BmobUser
import com.velmelix.article.utils.make.MakeTemplate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlinx.coroutines.CancellationException

@RunWith(RobolectricTestRunner::class)
class MakerTest {
    /**
     * Set by open, and used for started intents and activity results.
     */
    private lateinit var activity: Activity
    private val bmob get() = File(RuntimeEnvironment.getApplication().filesDir, "bmob")

    @Before
    fun user() {
        HomePageData.once = false
        HomePageData.o = false
        HomePageData.browseOnly = false
        bmob.mkdirs()
        // income 12.5 is shown later as 12.5RMB, and the objectId u1 is what settlement copies.
        File(bmob, "_User.json").writeText("""[{"objectId":"u1","username":"tester","income":12.5,"jtb":0,"videoAd":0}]""")
        File(bmob, "_current").writeText("u1")
        MeObj.articleUserData.value = BmobUser.getCurrentUser(ArticleUserData::class.java)
    }

    private fun open() {
        // 5.5 s lets the start settle before 个人 is tapped.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.idle(5500)
        Screen.click("个人")
        Screen.click("制作模板")
        Screen.idle(1000)
    }

    /**
     * Calls the click action directly, then runs frames for idle ms (none by default).
     */
    private fun onClick(n: SemanticsNode, idle: Long = 0) {
        n.config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle(idle)
    }

    private fun clickable(n: SemanticsNode) = n.config.getOrNull(SemanticsActions.OnClick) != null

    /** The icons (clickable, no text) in the row or section showing [s]. */
    private fun icons(s: String) = Screen.nodes().first { Screen.text(it) == s }.parent!!.children.filter(::clickable)

    /** The first clickable node after the text [s] (an icon beside a title). */
    private fun iconAfter(s: String) = Screen.nodes().let { ns -> ns.drop(ns.indexOfFirst { Screen.text(it) == s }).first(::clickable) }

    /**
     * Parses the project's index.alr from disk, so assertions see what was written and not only
     * the screen.
     */
    private fun json(name: String) = JSON.parseObject(File(AppPath.MAKE, "$name/index.alr").readText())

    @Test
    fun templateMaker() {
        open()
        assertFalse(Screen.has("demo"))
        // empty fields are refused
        Screen.click("创建项目")
        // i = -1: the dialog's 确定 is the last one on screen.
        Screen.click("确定", i = -1)
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast())
        Screen.click("创建项目")
        // Field 0 is the project name and field 1 the author.
        Screen.type("demo", 0)
        Screen.type("me", 1)
        Screen.click("确定", i = -1)
        assertEquals("me", json("demo").getString("author"))
        assertTrue(Screen.has("demo"))
        // edit: name, qq and version code are written, the folder is renamed
        onClick(icons("demo")[1])
        // In the edit dialog, fields 2, 4, 5 and 6 are name, qq, version name and version code;
        // renaming moves the folder from demo to demo2.
        Screen.type("demo2", 2)
        Screen.type("12345", 4)
        Screen.type("v2", 5)
        Screen.type("3", 6)
        Screen.click("确定", i = -1)
        val j = json("demo2")
        assertEquals(listOf("demo2", "12345", "v2", "3"), listOf("name", "qq", "version_name", "version_code").map { j.getString(it) })
        assertFalse(File(AppPath.MAKE, "demo").exists())
        // a name in use is refused, the project kept
        Screen.click("创建项目")
        Screen.type("demo2", 0)
        Screen.type("me", 1)
        Screen.click("确定", i = -1)
        assertEquals("项目已存在", ShadowToast.getTextOfLatestToast())
        // import: a valid .alr becomes a project; a broken one leaves no folder and no project of its name is touched
        val good = File(activity.cacheDir, "imp.alr").apply { writeText(File(AppPath.MAKE, "demo2/index.alr").readText()) }
        val bad = File(activity.cacheDir, "bad.alr").apply { writeText("not json") }
        val clash = File(activity.cacheDir, "demo2.alr").apply { writeText("not json") }
        for (f in listOf(good, bad, clash)) {
            Screen.click("选择alr")
            // Hands the file back as the picker's result, once per loop.
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
            Screen.idle()
        }
        assertTrue(Screen.has("imp"))
        assertFalse(Screen.has("bad") || File(AppPath.MAKE, "bad").exists())
        assertEquals("12345", json("demo2").getString("qq"))
        // delete
        onClick(icons("imp")[0])
        assertFalse(File(AppPath.MAKE, "imp").exists())
        // menu: auto-update toggles, then the row opens the visual editor
        onClick(iconAfter("模板制作"))
        Screen.click("自动更新")
        assertEquals("已设置自动更新 true", ShadowToast.getTextOfLatestToast())
        Screen.click("demo2")
        Screen.idle(1000)
        assertTrue(Screen.has("开头") && Screen.has("结尾"))
    }

    /** Confirms the InputDialog with [text]. */
    private fun input(text: String) {
        Screen.type(text, 0)
        Screen.click("确定", i = -1)
        Screen.idle(300)
    }

    private fun list(name: String, key: String) = json(name).getJSONArray(key).toJavaList(String::class.java)

    @Test
    fun visualEditor() {
        // Creates project v directly, without the dialog.
        MakeTemplate().create(MakeTemplate.Config.name("v").author("me").qq("1").build())
        open()
        Screen.click("v")
        Screen.idle(1000)
        // add, edit and delete a header: each change is in index.alr
        Screen.click("添加内容")
        input("h1")
        assertEquals(listOf("h1"), list("v", "headers"))
        // Tapping an entry opens the input dialog to edit it in place.
        Screen.click("h1")
        input("h2")
        assertEquals(listOf("h2"), list("v", "headers"))
        onClick(icons("h2")[0])
        assertEquals(emptyList<String>(), list("v", "headers"))
        // editing a middle or a footer changes that list, not the headers
        Screen.click("添加内容", i = 1)
        // A newline splits the input into two entries.
        input("m1\nm2")
        assertEquals(listOf("m1", "m2"), list("v", "middles"))
        Screen.click("m1")
        // m1 edited to m3 ends up after m2 in index.alr, giving m2, m3.
        input("m3")
        Screen.click("添加内容", i = 2)
        input("f1")
        Screen.click("f1")
        input("f2")
        assertEquals(listOf(emptyList(), listOf("m2", "m3"), listOf("f2")), listOf("headers", "middles", "footers").map { list("v", it) })
        // and the screen shows each list in its own section
        assertEquals(listOf("开头", "添加内容", "内容", "添加内容", "m3", "m2", "结尾", "添加内容", "f2"), Screen.texts().dropWhile { it != "开头" })
    }

    @Test
    fun income() {
        open()
        // the menu's 关于 opens the tutorial video
        onClick(iconAfter("模板制作"))
        Screen.click("关于")
        // 关于 opens App.video.
        assertEquals(App.video, shadowOf(activity).nextStartedActivity.dataString)
        onClick(iconAfter("模板制作"))
        Screen.click("推荐收益")
        Screen.idle(1000)
        var tries = 0
        // Up to 50 rounds of a 50 ms sleep plus 50 ms of frames, about 5 s, for the income to
        // load.
        while (!Screen.has("RMB") && tries++ < 50) { Thread.sleep(50); Screen.idle(50) }
        assertTrue(Screen.has("12.5RMB"))
        Screen.click("联系客服结算")
        val clip = activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        // Settlement copies the user's objectId to the clipboard.
        assertEquals("u1", clip)
        // generateSequence drains every started intent and keeps the last one.
        assertEquals("https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER", generateSequence { shadowOf(activity).nextStartedActivity }.last().dataString)
    }

    /** Opens the visual editor's more menu and picks [item] (bounded idles: the menu animates). */
    private fun menu(item: String) {
        // The first clickable after the title v is the editor's menu icon; the idles are bounded.
        onClick(iconAfter("v"), 300)
        Screen.click(item); Screen.idle(300)
    }

    /** Answers the latest XPopup dialog, then lets frames run. */
    private fun answer(input: String? = null) {
        Seed.answer(input)
        Screen.idle(1000)
    }

    /** The Compose test rule's way: infinite animations (the menu popup polls its place every frame) are cancelled. */
    @OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
    private val noInfiniteAnimations = WindowRecomposerFactory { view ->
        view.createLifecycleAwareWindowRecomposer(object : InfiniteAnimationPolicy {
            // Throwing CancellationException ends every infinite animation at once, so frames stop
            // being requested and the idles can return.
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException()
        })
    }

    @Test
    @OptIn(InternalComposeUiApi::class)
    fun visualEditorMoreMenu() = WindowRecomposerPolicy.withFactory(noInfiniteAnimations) {
        MakeTemplate().create(MakeTemplate.Config.name("v").author("me").qq("1").build())
        open()
        Screen.click("v")
        Screen.idle(1000)
        menu("发布上传")
        // Publishing with no entries is refused.
        assertEquals("请添加至少10条内容后再发布", Seed.toast())
        menu("批量添加")
        // The blank line is dropped, which gives two entries.
        input("b1\n\nb2")
        assertEquals(listOf("b1", "b2"), list("v", "middles"))
        // an article gives its first line to the headers, its last to the footers, the rest to the middles
        menu("从文章获取")
        input("H主题\n关于主题\nF")
        // For H主题, 关于主题, F the middles get every line after the first, so F lands in both the
        // middles and the footers.
        assertEquals(listOf(listOf("H主题"), listOf("b1", "b2", "关于主题", "F"), listOf("F")), listOf("headers", "middles", "footers").map { list("v", it) })
        menu("关键字替换")
        answer("主题")
        assertEquals("替换完成", Seed.toast())
        // The keyword 主题 becomes x in the headers and the middles: H主题 turns into Hx and 关于主题 into
        // 关于x.
        assertEquals(listOf("Hx", "关于x"), list("v", "headers") + list("v", "middles")[2])
        assertTrue(Screen.has("关于x"))
        menu("预览")
        // The preview shows the content as JSON with quoted entries.
        assertTrue(Screen.has("\"Hx\""))
        Screen.click("取消", i = -1); Screen.idle(300)
        menu("生成文章")
        answer("睡觉")
        Screen.idle(500)
        // Generating with 睡觉 fills the slot where x stands, so Hx comes out as H睡觉.
        assertTrue(Screen.has("H睡觉"))
        Screen.click("取消", i = -1); Screen.idle(300)
        menu("保存模板到本地")
        // Saving copies index.alr unchanged to OUT as v.alr.
        assertEquals(File(AppPath.MAKE, "v/index.alr").readText(), File(AppPath.OUT, "v.alr").readText())
        // publishing: at least 10 entries, a numeric price, then one upload per file content
        menu("批量添加")
        // 1 header, 4 middles and 1 footer make 6; four more middles bring the total to 10.
        input((1..4).joinToString("\n") { "c$it" })
        menu("发布上传")
        answer("abc")
        // abc is not a number, so it is refused before any upload.
        assertEquals("请输入数字", Seed.toast())
        menu("发布上传")
        answer("5")
        Seed.waitFor { Seed.message().startsWith("发布成功") }
        val row = Seed.rows("ReadyTemplate").getJSONObject(0)
        // Price 5 is stored as jtb, and the user u1 as userid.
        assertEquals(listOf("v", 5, "u1"), listOf(row.get("name"), row.get("jtb"), row.get("userid")))
        // Dismisses the success message.
        answer()
        menu("发布上传")
        answer("5")
        Seed.waitFor { Seed.toast() == "文件已经上传过了哦" }
        // A second publish of the same content is refused, leaving one ReadyTemplate row.
        assertEquals(1, Seed.rows("ReadyTemplate").length())
    }
}
