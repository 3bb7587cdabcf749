package com.obtevex.file

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import com.obtevex.file.activity.ErrorCrash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The crash screen: ErrorCrash is the one CustomActivityOnCrash screen and shows, copies and sends its intent's log. */
@RunWith(RobolectricTestRunner::class)
class CrashTest {
    @Test
    fun errorCrashShowsCopiesAndContacts() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        assertEquals(ErrorCrash::class.java, CustomActivityOnCrash.getConfig().errorActivityClass)
        // The intent CustomActivityOnCrash starts its error screen with.
        val intent = Intent(app, ErrorCrash::class.java)
            .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.RuntimeException: boom")
        val crash = Robolectric.buildActivity(ErrorCrash::class.java, intent).setup().get()
        crash.findViewById<Button>(R.id.error_copy_btn).performClick()
        val log = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(log.findViewById<TextView>(android.R.id.message)!!.text.contains("boom"))
        log.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Ui.idle()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertTrue(clip.contains("boom"))
        assertEquals("已复制", Ui.toast())

        crash.findViewById<Button>(R.id.error_copy_btn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        Ui.idle()
        assertEquals("已复制LOG", Ui.toast())
        assertTrue(shadowOf(crash).nextStartedActivity.data.toString().startsWith("mqqwpa://"))
    }
}
