package com.obtevex.file

import android.view.View
import android.widget.TextView
import com.obtevex.file.activity.Main
import com.obtevex.file.util.NotificationDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The update/notice check: offline its failure toasts the error; the JSON's two answers are the two dialog types. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @Test
    fun offlineCheckToastsErrorAndDialogTypes() {
        File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "isProto.txt").createNewFile()
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        Ui.waitFor(20000) { Ui.toast()?.startsWith("出现错误：") == true }

        // As Main calls it for a version that is not newer: a notice without the ok button.
        val notice = NotificationDialog(main, 1).ball("今日公告", "", 1f)!!
        assertEquals("今日公告", notice.findViewById<TextView>(R.id.dia_content).text)
        assertEquals(View.GONE, notice.findViewById<TextView>(R.id.dia_ok).visibility)
        notice.findViewById<TextView>(R.id.dia_close).performClick()
        assertTrue(!notice.isShowing)
        // For a newer version: the update dialog with its 更新 button.
        val update = NotificationDialog(main, 2).ball("新版本", "https://updates.example/app.apk", 14f)!!
        val ok = update.findViewById<TextView>(R.id.dia_ok)
        assertEquals("更新", ok.text)
        assertEquals(View.VISIBLE, ok.visibility)
    }
}
