/*
 * Runs the first start. Welcome's animation ends by starting Main and finishing. Main then has
 * setting.json and ext1.3.json in filesDir and shows the agreement dialog. Accepting it writes
 * isProto.txt and asks for storage permission. A second Main start shows that an existing
 * setting.json is kept, since the path written into it is what AppSetting loads.
 */
package com.obtevex.file

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obtevex.file.activity.Main
import com.obtevex.file.activity.Welcome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun welcomePlaysThenMainAsksAgreement() {
        // setup runs create, start and resume, and makes the window visible.
        val welcome = Robolectric.buildActivity(Welcome::class.java).setup().get()
        // The animation plays only in a window marked visible, which Robolectric does in NATIVE graphics mode.
        Ui.waitFor { shadowOf(welcome).peekNextStartedActivity() != null }
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(Main::class.java.name, next.component!!.className)
        assertTrue(welcome.isFinishing)

        val main = Robolectric.buildActivity(Main::class.java, next).setup().get()
        val files = main.filesDir
        assertTrue(File(files, "setting.json").exists() && File(files, "ext1.3.json").exists())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("用户协议"))
        // The positive button refuses, so acceptance is the neutral button clicked next.
        assertEquals("不同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        Ui.idle()
        assertTrue(File(files, "isProto.txt").exists())
        // XXPermissions asks through a fragment: the system's permission request screen starts.
        val ask = shadowOf(main).nextStartedActivityForResult.intent
        // The request screen's intent lists the permissions asked for; one of them must name
        // EXTERNAL_STORAGE.
        assertTrue(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.any { it.contains("EXTERNAL_STORAGE") })
        // setting.json is copied only once: a saved folder survives the next start.
        File(files, "setting.json").writeText("{\"fileStoragePath\":\"/sdcard/x/\"}")
        // This start reads the edited setting.json, so the saved folder shows up in
        // AppSetting.fileStoragePath.
        Robolectric.buildActivity(Main::class.java).setup()
        assertEquals("/sdcard/x/", com.obtevex.file.data.AppSetting.fileStoragePath)
    }
}
