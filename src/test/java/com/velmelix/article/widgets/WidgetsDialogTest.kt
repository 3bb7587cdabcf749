package com.velmelix.article.widgets

import android.app.AlertDialog
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WidgetsDialogTest {
    private fun clickExact(s: String) {
        var n = Screen.nodes().firstOrNull { Screen.text(it) == s } ?: error("no \"$s\": ${Screen.texts()}")
        while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
        n.config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
    }

    /** Taps the agreement text where [label] is drawn (the links have no click action of their own). */
    private fun tapText(label: String) {
        val node = Screen.nodes().first { Screen.text(it).contains(label) && it.config.getOrNull(SemanticsActions.GetTextLayoutResult) != null }
        val layout = mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }[0]
        val box = layout.getBoundingBox(Screen.text(node).indexOf(label) + 2)
        val x = node.positionInWindow.x + box.center.x
        val y = node.positionInWindow.y + box.center.y
        val t = SystemClock.uptimeMillis()
        Screen.windows().last().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        Screen.windows().last().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0))
        Screen.idle(600)
    }

    private fun webView(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun agreementOnFirstLaunch() {
        HomePageData.o = true // a first launch: the state is seeded from the persisted flag, which is still unset
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.idle(500)
        assertTrue(Screen.has("同意(5s)"))
        // the link opens the bundled page inside the dialog
        tapText("《用户协议》")
        assertEquals("file:///android_asset/user_xy.html", shadowOf(webView(Screen.windows().last())).lastLoadedUrl)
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
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick() // 观看广告
        Screen.idle(500)
        fun loading() = Screen.nodes().any { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }
        assertTrue(loading())
        // the ad never rewards, so it stays until the user backs out of it
        val w = Screen.windows().last()
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        Screen.idle(500)
        assertFalse(loading())
    }
}
