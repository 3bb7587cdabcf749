/*
 * Drives MainActivity and ErrorActivity under Robolectric through the app's start paths: a
 * non-member who waits on the splash ad, a member who goes straight home, the first-launch
 * agreement with its countdown, and the crash screen's two buttons. Each test sets HomePageData's
 * once and o flags, through agreed or firstLaunch, and MeObj's user before it builds the activity.
 * Screen then idles the main looper for a bounded time and finds nodes by their text.
 */
package com.velmelix.article.core

import android.os.Process
import androidx.activity.ComponentActivity
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cn.bmob.v3.Bmob
import cn.bmob.v3.BmobUser
import com.velmelix.article.ErrorActivity
import com.velmelix.article.MainActivity
import com.velmelix.article.Screen
import com.velmelix.article.common.App
import com.velmelix.article.common.AppPath
import com.velmelix.article.data.bean.ArticleUserData
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.page.main.me.MeObj
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast

/** Starts as a first launch does: the agreement shows. */
fun firstLaunch() {
    // once = true marks the agreement as not yet accepted, and the next line copies that into o.
    HomePageData.once = true
    HomePageData.o = HomePageData.isOnce() // a new process seeds o from the persisted flag
    Robolectric.buildActivity(MainActivity::class.java).setup()
    // 500 ms of frames lets the agreement compose before it is checked.
    Screen.idle(500)
    assertTrue(Screen.has("用户协议与隐私政策"))
}

@RunWith(RobolectricTestRunner::class)
class CoreStartTest {
    /**
     * Clears both the persisted flag and the live one, so the start skips the agreement dialog.
     */
    private fun agreed() {
        HomePageData.once = false
        HomePageData.o = false
    }

    /**
     * The idle lets the back callback run before isFinishing is read; back on the home route must
     * finish the activity.
     */
    private fun backLeavesTheApp(a: ComponentActivity) {
        a.onBackPressedDispatcher.onBackPressed()
        Screen.idle()
        assertTrue(a.isFinishing)
    }

    @Test
    fun nonVipWaitsForTheSplashAdThenGoesHome() {
        agreed()
        // No user here, which is the non-member path that waits on the splash ad.
        MeObj.articleUserData.value = null
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the splash stand-in fails after the 500 ms post (the start's frames pass it), which
        // leaves the welcome route
        Screen.idle(1000)
        assertTrue(Screen.has("个人") && Screen.has("学生检讨"))
        // the tabs sit in the bar at the bottom, under the page
        assertTrue(Screen.find("个人").boundsInWindow.bottom > a.window.decorView.height * 0.9f)
        // built-in templates were copied on the first start, the article app's crash screen registered
        assertTrue(File(AppPath.TEMPLATE, "学生检讨.alr").exists())
        assertEquals(ErrorActivity::class.java, CustomActivityOnCrash.getConfig().errorActivityClass)
        backLeavesTheApp(a)
    }

    @Test
    fun vipGoesHomeAtOnce() {
        agreed()
        // Bmob's local store: a _User.json row with senior true and _current naming its objectId
        // make getCurrentUser return that member.
        File(Bmob.dir(), "_User.json").writeText("""[{"objectId":"vip1","username":"v","senior":true}]""")
        File(Bmob.dir(), "_current").writeText("vip1")
        MeObj.articleUserData.value = BmobUser.getCurrentUser(ArticleUserData::class.java)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only 100 ms of frames, against 1000 ms for the non-member, so no splash wait is allowed.
        Screen.idle(100)
        assertTrue(Screen.has("个人"))
        backLeavesTheApp(a)
    }

    @Test
    fun agreementOnFirstLaunchThenTabsWork() {
        firstLaunch()
        // agreeing is refused during the countdown
        Screen.click("同意(")
        assertEquals("请先充分阅读后再同意", ShadowToast.getTextOfLatestToast())
        assertTrue(Screen.has("用户协议与隐私政策"))
        // The 5500 ms sleep lets the agreement's countdown run out in real time; the idle then
        // lets the label change from 同意( to 同意.
        Thread.sleep(5500)
        Screen.idle(500)
        Screen.click("同意")
        assertFalse(Screen.has("用户协议与隐私政策"))
        // Agreeing clears both browseOnly and the persisted first-launch flag.
        assertFalse(HomePageData.browseOnly || HomePageData.isOnce())
        Screen.click("模板")
        Screen.idle(1500)
        assertTrue(Screen.has("搜索模板"))
    }

    @Test
    fun errorActivityButtons() {
        val a = Robolectric.buildActivity(ErrorActivity::class.java).setup().get()
        Screen.idle()
        Screen.click("加群找管理解决问题")
        val next = shadowOf(a).nextStartedActivity
        // The group button starts an intent whose data starts with the fixed scheme prefix and
        // ends with App.qunKey; it shows no toast.
        assertTrue(next.dataString!!.startsWith("mqqopensdkapi://bizAgent/qm/qr") && next.dataString!!.endsWith(App.qunKey))
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        Screen.click("重新启动")
        // 重新启动 kills the app's own pid, which ShadowProcess records rather than ending the test
        // JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
