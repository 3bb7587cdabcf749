/*
 * Exercises the template store tab and the Me page's purchase list against JSON tables seeded
 * through Seed. The tests cover free and paid lists, the banner dialog and its timer thread,
 * searching by name, and importing a paid template. An import charges coins, adds an order row,
 * counts a download and selects the template. Imports write into AppPath.TEMPLATE, and tapping an
 * already imported template must answer with a message instead of importing again.
 */
package com.velmelix.article.storeme

import com.velmelix.article.Screen
import com.velmelix.article.common.AppPath
import com.velmelix.article.ui.page.main.home.HomePageData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class StoreTest {
    @Test
    fun storeShowsBannersFreeAndPaidListsAndSendsLoggedOutSearchToMe() {
        Seed.table("Banner", """{"objectId":"b1","dia":"联系我们定制","img":{"__type":"File","filename":"b.png","url":"files/b.png"}}""")
        // t1 has jtb 0 and t2 has jtb 5, which puts them in the free and paid tabs. Seed.template
        // also writes each .alr under bmob/files.
        Seed.table("Template", Seed.template("t1", "免费模板甲", 0), Seed.template("t2", "付费模板乙", 5))
        Seed.start()
        Seed.tap("模板")
        Seed.waitFor("免费模板甲")
        // The store opens on the free tab, so the paid template is not listed yet.
        assertFalse(Screen.has("付费模板乙"))
        Seed.tap("付费")
        Seed.waitFor("付费模板乙")
        assertTrue(Screen.has("5 检讨币"))
        // the banner (a picture) asks its dia before acting
        Seed.clickBlank(Seed.blankClickables().size - 1)
        assertEquals("联系我们定制", Seed.message())
        Seed.answer(button = android.app.AlertDialog.BUTTON_NEGATIVE)
        // The count is taken now rather than assumed to be one, because earlier activities in this
        // JVM may still run timers.
        val timers = bannerTimers() // earlier tests' activities may keep theirs
        Seed.tap("搜索模板")
        assertEquals("请登录", Seed.toast())
        assertTrue(Screen.has("第三方登录"))
        // the store left the screen: its banner timer stops, and one starts again on return
        Seed.waitFor("timer") { bannerTimers() == timers - 1 }
        Seed.tap("模板")
        assertEquals(timers, bannerTimers())
    }

    /**
     * Counts live threads named like java.util.Timer's default "Timer-N" threads.
     */
    private fun bannerTimers() = Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") && it.isAlive }

    @Test
    fun importChargesCoinsDownloadsRecordsTheOrderAndSelectsTheTemplate() {
        // The user has 10 coins and the template costs 5, so 5.0 is expected after the import.
        Seed.table("_User", Seed.user("u1", "小明", jtb = 10f, ad = 3f))
        Seed.signIn("u1")
        Seed.table("Template", Seed.template("t2", "付费模板乙", 5))
        // An empty OrderForm table makes row 0 the order this import writes.
        Seed.table("OrderForm")
        Seed.start()
        Seed.tap("模板")
        Seed.tap("付费")
        Seed.waitFor("付费模板乙")
        Screen.click("付费模板乙")
        Seed.waitFor("confirm") { Seed.message().contains("确定导入此模板") }
        Seed.answer()
        // A store import names the file after the template's name. The purchase list at the end
        // saves it under the objectId instead (t2.alr).
        val file = File(AppPath.TEMPLATE, "付费模板乙.alr")
        Seed.waitFor("import") { Seed.toast() == "导入完成" }
        assertTrue(file.exists())
        assertEquals(5.0, Seed.rows("_User").getJSONObject(0).getDouble("jtb"), 0.01)
        assertEquals("t2", Seed.rows("OrderForm").getJSONObject(0).getString("template"))
        // The download count is updated after the toast, so it is polled.
        Seed.waitFor("down") { Seed.rows("Template").getJSONObject(0).getInt("down") == 1 }
        assertEquals("付费模板乙", HomePageData.selTem)
        // a second tap finds the file already there
        Screen.click("付费模板乙")
        assertEquals("您已经导入过此模板了哦", Seed.message())
    }

    @Test
    fun searchFindsTemplatesByNameAndImportsThem() {
        Seed.table("_User", Seed.user("u1", "小明"))
        Seed.signIn("u1")
        Seed.table("Template", Seed.template("t1", "免费模板甲", 0), Seed.template("t2", "付费模板乙", 5))
        Seed.start()
        Seed.tap("模板")
        Seed.tap("搜索模板")
        Screen.type("没有这个")
        Seed.clickBlank()
        Screen.idle(500)
        assertFalse(Screen.has("模板甲") || Screen.has("模板乙"))
        Screen.type("乙")
        Seed.clickBlank()
        Seed.waitFor("付费模板乙")
        assertFalse(Screen.has("免费模板甲"))
        Screen.click("付费模板乙")
        Seed.waitFor("confirm") { Seed.message().contains("确定导入此模板") }
    }

    @Test
    fun myPurchasesDownloadsTheBoughtTemplateOnce() {
        Seed.table("_User", Seed.user("u1", "小明"))
        Seed.signIn("u1")
        Seed.table("Template", Seed.template("t2", "付费模板乙", 5))
        // Two orders for the same template but different userid values. Only u1's order may be
        // listed.
        Seed.table("OrderForm", """{"objectId":"o1","template":"t2","bz":"","userid":"u1","name":"付费模板乙"}""",
            """{"objectId":"o2","template":"t2","bz":"","userid":"u9","name":"别人的模板"}""")
        Seed.start()
        Seed.tap("个人")
        Seed.tap("我的购买")
        Seed.waitFor("付费模板乙")
        assertFalse(Screen.has("别人的模板"))
        Screen.click("付费模板乙")
        Seed.waitFor("download") { Seed.toast() == "导入成功" }
        assertTrue(File(AppPath.TEMPLATE, "t2.alr").exists())
        Screen.click("付费模板乙")
        assertEquals("您已经导入过了哦", Seed.message())
    }
}
