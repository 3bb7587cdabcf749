package com.velmelix.article.widgets

import android.app.AlertDialog
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.velmelix.article.MainActivity
import com.velmelix.article.Screen
import com.velmelix.article.ui.page.main.home.HomePageData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class WidgetsDialogTest {
    private fun clickExact(s: String) {
        var n = Screen.nodes().firstOrNull { Screen.text(it) == s } ?: error("no \"$s\": ${Screen.texts()}")
        while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
        n.config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
    }

    @Test
    fun agreementOnFirstLaunch() {
        HomePageData.o = true // a first launch: the state is seeded from the persisted flag, which is still unset
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.idle(5500) // past the welcome screen
        assertTrue(Screen.has("同意(")) // the countdown runs
        // browse only: closes, the tabs stay blocked, and generating brings the agreement back
        clickExact("仅浏览")
        assertFalse(Screen.has("用户协议与隐私政策"))
        assertTrue(HomePageData.browseOnly)
        clickExact("个人")
        assertEquals("请同意用户协议后操作", ShadowToast.getTextOfLatestToast())
        Screen.click("点我生成文章")
        Screen.idle(500)
        // agree before the countdown ends is refused
        Screen.click("同意(")
        assertEquals("请先充分阅读后再同意", ShadowToast.getTextOfLatestToast())
        assertTrue(Screen.has("用户协议与隐私政策"))
        Thread.sleep(5500)
        Screen.idle(500)
        clickExact("同意")
        assertFalse(Screen.has("用户协议与隐私政策"))
        assertFalse(HomePageData.isOnce())
        assertFalse(HomePageData.browseOnly)
    }

    @Test
    fun loadingDialogWhileTheAdGateWaits() {
        HomePageData.once = false
        HomePageData.o = false
        HomePageData.browseOnly = false
        HomePageData.frequencyReq = 5
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.idle(5500)
        Screen.click("点我生成文章")
        // the indeterminate bar animates every frame: frames must take clock time or idling never ends
        ShadowChoreographer.setPaused(true)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick() // 观看广告
        Screen.idle(100)
        fun loading() = Screen.nodes().any { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }
        assertTrue(loading())
        // the ad never rewards, so it stays until the user backs out of it
        val w = Screen.windows().last()
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        Screen.idle(100)
        assertFalse(loading())
    }
}
