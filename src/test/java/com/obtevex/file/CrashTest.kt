/*
 * Checks that the uncaught-exception handler CustomActivityOnCrash installs sends each crash to
 * the error screen of the program whose activity was resumed last. It then drives ErrorCrash's log
 * dialog through both of its copy buttons. crash() hands an exception straight to the default
 * handler while a SecurityManager turns the handler's exit into a SecurityException. That way the
 * test process survives and the started screen can be read. The provider must be set up, and the
 * crash interval lowered, before the first crash() call.
 */
package com.obtevex.file

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cat.ereza.customactivityoncrash.config.CaocConfig
import cat.ereza.customactivityoncrash.provider.CaocInitProvider
import com.obtevex.file.activity.ErrorCrash
import com.obtevex.file.activity.Main
import com.velmelix.article.ErrorActivity
import com.velmelix.article.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission

/** The crash screens: a crash reaches the screen of the program whose activity is in front; ErrorCrash shows, copies and sends the log. */
@RunWith(RobolectricTestRunner::class)
class CrashTest {
    private val app = org.robolectric.RuntimeEnvironment.getApplication()

    /** Throws to the process's handler (CustomActivityOnCrash's), refusing its closing System.exit; returns the screen it starts. */
    private fun crash(message: String): Intent {
        // Draining earlier starts means the intent read after the crash is the handler's own.
        while (shadowOf(app).nextStartedActivity != null) continue // what the activities started before
        // Every permission check passes except exit, which throws, so System.exit inside the
        // handler unwinds back to this test.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        // The refused exit's SecurityException is swallowed, and finally removes the manager even
        // if anything else throws.
        try { Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), RuntimeException(message)) }
        catch (_: SecurityException) {} finally { System.setSecurityManager(null) }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun eachProgramsCrashReachesItsOwnScreen() {
        Robolectric.setupContentProvider(CaocInitProvider::class.java) // the manifest's provider installs the handler
        // With a zero minimum interval, the library does not treat the quick second and third
        // crashes as a repeat crash.
        CaocConfig.Builder.create().minTimeBetweenCrashesMs(0).apply() // three crashes within a second
        val toolbox = Robolectric.buildActivity(Main::class.java).setup()
        // Main is the activity resumed last, so the toolbox's ErrorCrash starts.
        assertEquals(ErrorCrash::class.java.name, crash("toolbox").component!!.className)
        // Resuming MainActivity puts it in front, so the same handler now starts ErrorActivity.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(ErrorActivity::class.java.name, crash("article").component!!.className)
        toolbox.pause().resume() // the toolbox is in front again
        val intent = crash("boom")
        assertEquals(ErrorCrash::class.java.name, intent.component!!.className)
        // ErrorCrash is built from the crash intent, which is how it gets the "boom" log it shows.
        val crash = Robolectric.buildActivity(ErrorCrash::class.java, intent).setup().get()
        crash.findViewById<Button>(R.id.error_copy_btn).performClick()
        // The copy button opens an AlertDialog whose message holds the log text.
        val log = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(log.findViewById<TextView>(android.R.id.message)!!.text.contains("boom"))
        // The negative button puts the log on the clipboard; idle lets the toast post.
        log.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Ui.idle()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertTrue(clip.contains("boom"))
        assertEquals("已复制", Ui.toast())

        // Second round: the neutral button copies the log and then opens a QQ chat link through
        // the mqqwpa scheme.
        crash.findViewById<Button>(R.id.error_copy_btn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        Ui.idle()
        assertEquals("已复制LOG", Ui.toast())
        assertTrue(shadowOf(crash).nextStartedActivity.data.toString().startsWith("mqqwpa://"))
    }
}
