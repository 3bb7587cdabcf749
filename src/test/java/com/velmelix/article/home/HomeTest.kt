/*
 * Tests the home route's form: template chips and the template sheet, generating an article, the
 * checks that stop a request (browse-only, every fifth request, an article size over the limit
 * while logged out, an unreadable template), and the hand-off to the handwriting plugin. Its
 * top-level helpers are shared with ArticleTest: startHome resets global state and builds
 * MainActivity, generate types a title and waits for the article text, and waitFor polls for up to
 * 20 s. Tests read HomePageData.frequencyReq to tell whether a generation ran.
 */
package com.velmelix.article.home

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.velmelix.article.MainActivity
import com.velmelix.article.Screen
import com.velmelix.article.common.App
import com.velmelix.article.common.AppPath
import com.velmelix.article.ui.page.article.ArticleObj
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.utils.TemplateUtil
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Starts the app with the agreement accepted and waits on the home route. */
fun startHome(): MainActivity {
    // Resets every global flag and the user, so state left by an earlier test cannot change which
    // route shows.
    HomePageData.once = false
    HomePageData.o = false
    HomePageData.browseOnly = false
    // Cleared so that generate waits for the new page's view instead of matching text left in an
    // older one.
    ArticleObj.textView = null
    MeObj.articleUserData.value = null
    val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // A long idle so the start, including the non-member splash wait, has settled before the test
    // acts.
    Screen.idle(5500)
    return a
}

/** Idles the main looper until [done] holds (generation runs on Dispatchers.IO). */
fun waitFor(done: () -> Boolean) {
    // Each round sleeps 20 ms of real time for background work, then runs 100 ms of frames, until
    // done holds or 20 s pass; the final assert fails on timeout.
    val end = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); Screen.idle(100) }
    assertTrue(done())
}

/** Types [title] and taps 点我生成文章: the article page opens with the generated text. */
fun generate(title: String) {
    // Text field 0 is the title.
    Screen.type(title, 0)
    Screen.click("点我生成文章")
    waitFor { ArticleObj.textView?.text?.contains(title) == true }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class HomeTest {
    private fun clickable() = Screen.nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }

    @Test
    fun templatesListSelectAndDelete() {
        startHome()
        assertTrue(Screen.has("学生检讨") && Screen.has("工作检讨"))
        Screen.click("工作检讨")
        assertEquals("工作检讨", HomePageData.selTem)
        // Clickable ids before the long press, so the one clickable that appears afterwards is the
        // delete icon.
        val before = clickable().map { it.id }
        Screen.click("学生检讨", long = true)
        // the long press shows the delete icon over the chip
        clickable().first { it.id !in before }.config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertFalse(File(AppPath.TEMPLATE, "学生检讨.alr").exists())
        assertFalse(Screen.has("学生检讨"))
    }

    @Test
    fun templateSheetListsAndSelects() {
        startHome()
        assertFalse(Screen.has("我的模板"))
        Screen.click("学生检讨") // the selected template's name opens the sheet
        Screen.idle(1000)
        assertTrue(Screen.has("我的模板"))
        val chips = Screen.nodes().filter { Screen.text(it) == "工作检讨" }
        assertEquals(2, chips.size) // the form's row and the sheet's
        // i = -1 takes the last match, which is the sheet's chip.
        Screen.click("工作检讨", i = -1)
        assertEquals("工作检讨", HomePageData.selTem)
        // Once it is selected, the form's header adds a third 工作检讨.
        assertEquals(3, Screen.nodes().count { Screen.text(it) == "工作检讨" }) // the form's header shows it too
    }

    @Test
    fun generateOpensArticleWithTitle() {
        startHome()
        generate("上课/睡觉?100%") // each text fills one route segment
        val text = ArticleObj.textView!!.text.toString()
        assertFalse(text.contains("x"))
        assertTrue(Screen.has("上课/睡觉?100%") && Screen.has("800字"))
        // Exactly one request has been counted.
        assertEquals(1, HomePageData.frequencyReq)
    }

    @Test
    fun gatesBeforeGenerating() {
        // logged in, so the voucher page stays open
        val bmob = File(RuntimeEnvironment.getApplication().filesDir, "bmob").apply { mkdirs() }
        File(bmob, "_User.json").writeText(JSONArray().put(JSONObject().put("objectId", "u1").put("username", "u")).toString())
        File(bmob, "_current").writeText("u1")
        startHome()
        // browse-only: a toast and the agreement comes back
        HomePageData.browseOnly = true
        Screen.click("点我生成文章")
        assertEquals("请同意用户协议之后再使用", ShadowToast.getTextOfLatestToast())
        // The agreement is shown again by raising o, which the test then lowers by hand.
        assertTrue(HomePageData.o)
        HomePageData.o = false
        HomePageData.browseOnly = false
        Screen.idle()
        // every 5th request for non-members: the ad/membership dialog, 充值会员 opens voucher
        HomePageData.frequencyReq = 5
        Screen.click("点我生成文章")
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("观看广告", d.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        // The positive button is 充值会员: the route leaves home and a price with ￥ shows.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screen.idle(500)
        assertFalse(Screen.has("点我生成文章"))
        assertTrue(Screen.texts().toString(), Screen.has("￥"))
    }

    @Test
    fun overLimitWhenLoggedOutGoesToMe() {
        startHome()
        // Text field 1 is the article size, parsed into artSize as 5000.
        Screen.type("5000", 1)
        assertEquals(5000, HomePageData.artSize)
        Screen.click("点我生成文章")
        assertEquals("请登录", ShadowToast.getTextOfLatestToast())
        assertEquals(0, HomePageData.frequencyReq) // nothing was generated
        Screen.idle(500)
        assertFalse(Screen.has("点我生成文章"))
        // Being logged out sends the user to the 个人 route, which offers 第三方登录.
        assertTrue(Screen.texts().toString(), Screen.has("第三方登录"))
    }

    @Test
    fun unreadableTemplateSaysSo() {
        // A .alr that is not JSON, selected before the start so the form uses it.
        File(AppPath.TEMPLATE.apply { mkdirs() }, "坏.alr").writeText("not json")
        HomePageData.selTem = "坏"
        startHome()
        for (button in listOf("点我生成文章", "点我模拟手写")) {
            // Cleared for each button, so each wait sees only that button's own toast.
            ShadowToast.reset()
            Screen.click(button)
            waitFor { ShadowToast.getTextOfLatestToast() == "生成出错" }
        }
    }

    @Test
    fun handwritingHandsTitleAndTemplateToThePlugin() {
        val a = startHome()
        // Registers the plugin's package at App.fontVersion, so the app finds it installed.
        shadowOf(a.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.shanhe.article"
            @Suppress("DEPRECATION")
            versionCode = App.fontVersion
        })
        // & and # in the title check that it reaches the query parameter encoded and decodes back
        // unchanged.
        Screen.type("迟到&早退#", 0)
        Screen.click("点我模拟手写")
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val uri = Uri.parse(shadowOf(a).nextStartedActivity.dataString)
        assertEquals("迟到&早退#", uri.getQueryParameter("subTitle"))
        // The json parameter carries the selected template's content, 学生检讨 by default.
        assertEquals(TemplateUtil.getTemplateJson("学生检讨.alr"), uri.getQueryParameter("json"))
        // No user is set, so isvip is false.
        assertEquals("false", uri.getQueryParameter("isvip"))
    }

    @Test
    fun handwritingWithoutPluginOpensItsLink() {
        val a = startHome()
        Screen.click("点我模拟手写")
        waitFor { ShadowToast.getTextOfLatestToast() == "请下载插件" }
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        // With no plugin, a VIEW intent opens App.fontUrl after the toast.
        assertEquals(App.fontUrl, i.dataString)
    }
}
