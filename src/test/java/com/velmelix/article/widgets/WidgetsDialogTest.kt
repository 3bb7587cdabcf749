package com.velmelix.article.widgets

import android.app.AlertDialog
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.velmelix.article.MainActivity
import com.velmelix.article.Screen
import com.velmelix.article.ui.page.main.home.HomePageData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class WidgetsDialogTest {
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
