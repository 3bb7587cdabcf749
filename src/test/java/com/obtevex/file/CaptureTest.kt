/*
 * Drives the home page's capture button past both checks it makes. With isServerStart false, a
 * click toasts and opens the accessibility settings. With the accessibility service connected, the
 * button asks for screen capture and starts ScreenCaptureUtil only once that is granted. The
 * floating button then captures, and the test's own ScreenCaptureUtilInterface hands the chain a
 * red frame, so the crop and save steps that follow run for real. openMain resets the static
 * fields of ScreenCaptureInfo before each Main, because they live on across tests in one run.
 */
package com.obtevex.file

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.provider.Settings
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.TextView
import com.app.src.accessible.AccessibleService
import com.obtevex.file.activity.Main
import com.obtevex.file.data.AppSetting
import com.obtevex.file.data.CapturedImageConfig
import com.obtevex.file.data.ScreenCaptureInfo
import com.obtevex.file.util.ScreenCaptureUtil
import com.obtevex.file.util.ScreenCaptureUtilInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

/**
 * The capture button. Robolectric has no real screen capture: the test stands in for the media
 * projection at ScreenCaptureInfo.screenCaptureUtilInterface and hands the chain a picture there.
 */
@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    /**
     * The Robolectric application, whose filesDir openMain writes into.
     */
    private val app = org.robolectric.RuntimeEnvironment.getApplication()

    private fun openMain(): Main {
        // isProto.txt is the file StartTest sees created once the agreement is accepted, so Main
        // starts past that dialog.
        File(app.filesDir, "isProto.txt").createNewFile()
        // ScreenCaptureInfo's fields are static: clearing isStart and the interface keeps an
        // earlier test's capture state out of this Main.
        ScreenCaptureInfo.isStart = false
        ScreenCaptureInfo.screenCaptureUtilInterface = null
        return Robolectric.buildActivity(Main::class.java).setup().get()
    }

    @Test
    fun withoutAccessibilityAsksForIt() {
        // False here sends the click down the path that asks for accessibility; the other test
        // connects the service instead.
        CapturedImageConfig.isServerStart = false
        val main = openMain()
        main.findViewById<Button>(R.id.nav_one_b1).performClick()
        assertEquals("请授予无障碍权限", Ui.toast())
        // The click starts the system accessibility settings screen.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun captureChainSavesTheImageViews() {
        // The accessibility service is switched on and sees one image view on screen.
        val service = Robolectric.setupService(AccessibleService::class.java)
        // onServiceConnected is protected in AccessibilityService, so reflection runs the
        // service's connect step the way the system would.
        android.accessibilityservice.AccessibilityService::class.java.getDeclaredMethod("onServiceConnected")
            .apply { isAccessible = true }.invoke(service)
        // One ImageView node with bounds 10,10 to 30,40, a box 20 wide and 30 high; the saved
        // width of 20 below comes from these bounds.
        ScreenCaptureInfo.rootNode = AccessibilityNodeInfo().apply { className = "android.widget.ImageView"; setBoundsInScreen(Rect(10, 10, 30, 40)) }
        // The floating capture button is an overlay, so the overlay permission is granted first.
        ShadowSettings.setCanDrawOverlays(true)
        val main = openMain()
        main.findViewById<Button>(R.id.nav_one_b1).performClick()
        // The click asks for the projection through startActivityForResult under
        // ScreenCaptureInfo.CODE.
        val ask = shadowOf(main).nextStartedActivityForResult
        assertEquals(ScreenCaptureInfo.CODE, ask.requestCode)
        // Refused: nothing starts, and the button asks again.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(main).nextStartedService)
        main.findViewById<Button>(R.id.nav_one_b1).performClick()
        val again = shadowOf(main).nextStartedActivityForResult
        assertEquals(ScreenCaptureInfo.CODE, again.requestCode)
        // Granted: the capture service starts.
        shadowOf(main).receiveResult(again.intent, Activity.RESULT_OK, Intent())
        // On RESULT_OK, Main starts ScreenCaptureUtil as a service.
        assertEquals(ScreenCaptureUtil::class.java.name, shadowOf(main).nextStartedService.component!!.className)

        // Where the projection would capture the screen, the test hands over a picture.
        var hiddenWhileCapturing = false
        // The fourth parameter delivers the frame; visibility is read while capturing, so the
        // button is known to be out of the picture.
        ScreenCaptureInfo.screenCaptureUtilInterface = ScreenCaptureUtilInterface { _, _, _, onImage ->
            hiddenWhileCapturing = floating().visibility == View.GONE
            // A 100x100 red frame; the node's bounds cut a 20x30 piece out of it.
            onImage(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        }
        // Clicking the floating button starts the chain, and Ui.idle runs the main-looper work
        // that saves and toasts.
        floating().performClick()
        Ui.idle()
        assertTrue(hiddenWhileCapturing)
        assertEquals(View.VISIBLE, floating().visibility)
        // The toast starts with the count of pictures saved, one here.
        assertTrue(Ui.toast()!!.startsWith("已保存1张图片"))
        // single() fails if no file or more than one file with that prefix was written.
        val saved = File(AppSetting.fileStoragePath).listFiles { f -> f.name.startsWith("截图") }!!.single()
        assertEquals(20, android.graphics.BitmapFactory.decodeFile(saved.path).width)
    }

    @Suppress("UNCHECKED_CAST")
    private fun floating(): View {
        // WindowManagerGlobal's private mViews lists every view added to a window, overlays
        // included, and it is read by reflection.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<View>
        // last picks the most recently added overlay with that text, which is the one this test's
        // Main made.
        return views.last { it is TextView && it.text == "截" }
    }
}
