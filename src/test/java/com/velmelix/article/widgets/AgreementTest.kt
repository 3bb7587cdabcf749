package com.velmelix.article.widgets

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.velmelix.article.Screen
import com.velmelix.article.core.firstLaunch
import com.velmelix.article.ui.page.main.home.HomePageData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The first launch's agreement dialog: its two links and browse-only. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout: the links are found where a finger taps
class AgreementTest {
    /** The web page that the agreement dialog shows now (its WebView's last URL). */
    private fun shownPage(): String {
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val url = shadowOf(Screen.windows().firstNotNullOf(::find)).lastLoadedUrl
        assertTrue(RuntimeEnvironment.getApplication().assets.open(url.removePrefix("file:///android_asset/")).readBytes().isNotEmpty())
        return url
    }

    @Test
    fun linksOpenTheirPagesThenBrowseOnly() {
        firstLaunch()
        // each link opens its page in the dialog, the back icon returns to the text
        Screen.tapText("欢迎使用", "《用户协议》")
        assertEquals("file:///android_asset/user_xy.html", shownPage())
        Screen.nodes().let { ns -> ns.take(ns.indexOfFirst { Screen.text(it) == "用户协议与隐私政策" }) }
            .last { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle(500)
        assertTrue(Screen.has("欢迎使用"))
        Screen.tapText("欢迎使用", "《隐私政策》")
        assertEquals("file:///android_asset/privacy_xy.html", shownPage())
        // browse only closes it and keeps the first launch pending
        Screen.click("仅浏览")
        assertFalse(Screen.has("用户协议与隐私政策"))
        assertTrue(HomePageData.browseOnly && HomePageData.isOnce())
    }
}
