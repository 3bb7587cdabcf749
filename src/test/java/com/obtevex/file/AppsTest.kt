/*
 * Robolectric tests for the installed-apps page (Main) and the ShowApp detail screen. install
 * writes a small zip as a fake APK, registers it with the shadow PackageManager under a label,
 * version "1.0" and icon id 1, and maps that id to the given drawable. openMain creates
 * isProto.txt in filesDir and then starts Main. Each test then drives real views and checks the
 * adapter, the started intents, the files written under AppSetting paths and the toast text.
 */
package com.obtevex.file

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.obtevex.file.activity.Main
import com.obtevex.file.activity.ShowApp
import com.obtevex.file.adapter.AppList
import com.obtevex.file.data.AppSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Page 1 (installed apps, search, tap) and ShowApp. */
@RunWith(RobolectricTestRunner::class)
class AppsTest {
    private val app = org.robolectric.RuntimeEnvironment.getApplication()

    /**
     * The zip holds three entries, each with its own name as content. sourceDir points at the zip,
     * so the later extraction reads these entries. The default icon is an 8×8 bitmap drawable.
     */
    private fun install(pkg: String, label: String, iconDrawable: Drawable = BitmapDrawable(app.resources, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))): File {
        val apk = File(app.cacheDir, "$pkg.apk")
        ZipOutputStream(apk.outputStream()).use { z ->
            listOf("res/a.png", "classes.dex", "lib/x.so").forEach { z.putNextEntry(ZipEntry(it)); z.write(it.toByteArray()); z.closeEntry() }
        }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg; versionName = "1.0"
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label; sourceDir = apk.path; icon = 1 }
        })
        shadowOf(app.packageManager).addDrawableResolution(pkg, 1, iconDrawable)
        return apk
    }

    private fun openMain(): Main {
        // createNewFile leaves an existing file alone, so calling this more than once is harmless.
        File(app.filesDir, "isProto.txt").createNewFile()
        return Robolectric.buildActivity(Main::class.java).setup().get()
    }

    @Test
    fun searchByLabelThenTapOpensShowApp() {
        install("com.example.calc", "Calc")
        install("com.example.notes", "Notes")
        val main = openMain()
        val list = main.findViewById<RecyclerView>(R.id.app_ist)
        // The check is ">= 2" rather than an exact count, so it asks only that both installed apps
        // are listed.
        assertTrue(list.adapter!!.itemCount >= 2)
        val search = main.findViewById<EditText>(R.id.app_search_edit)
        search.setText("calc")
        // The query "calc" is expected to leave exactly one row, the Calc app.
        search.onEditorAction(EditorInfo.IME_NULL)
        Ui.waitFor { list.adapter!!.itemCount == 1 }
        Ui.tapRow(list, 0)
        // The intent Main started must target ShowApp and carry the tapped app's package as the
        // packageName extra.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ShowApp::class.java.name, next.component!!.className)
        assertEquals("com.example.calc", next.getStringExtra("packageName"))
    }

    @Test
    fun recycledRowShowsItsNewApp() {
        install("com.example.calc", "Calc")
        val main = openMain()
        // An app whose label loads slowly: its thread ends after the row is bound to Calc.
        val slow = PackageInfo().apply { packageName = "com.example.slow"; applicationInfo = object : ApplicationInfo() {
            override fun loadLabel(pm: PackageManager): CharSequence = "Slow".also { Thread.sleep(500) }
            override fun loadIcon(pm: PackageManager) = ColorDrawable(Color.RED)
        } }
        val adapter = AppList(main, listOf(slow, app.packageManager.getPackageInfo("com.example.calc", 0)))
        val row = adapter.onCreateViewHolder(main.findViewById(R.id.app_ist), 0)
        adapter.onBindViewHolder(row, 0)
        // The same holder is bound to the slow app and then straight away rebound to Calc. The
        // slow label load is still running when the rebind happens.
        adapter.onBindViewHolder(row, 1)
        val title = row.itemView.findViewById<TextView>(R.id.title)
        Ui.waitFor { title.text == "Calc" }
        // The 1000ms sleep outlasts the slow 500ms label load, so its late result has arrived.
        // After that, the title must still read Calc.
        Thread.sleep(1000)
        Ui.idle()
        assertEquals("Calc", title.text)
    }

    @Test
    fun showAppSwitchesAndExtracts() {
        install("com.example.calc", "Calc", ColorDrawable(Color.BLUE)) // not a bitmap
        val main = openMain()
        val show = Robolectric.buildActivity(ShowApp::class.java,
            android.content.Intent(main, ShowApp::class.java).putExtra("packageName", "com.example.calc")).setup().get()
        assertEquals("Calc", show.findViewById<TextView>(R.id.app_info_name).text)
        assertEquals("1.0", show.findViewById<TextView>(R.id.app_info_version).text)
        assertEquals("com.example.calc", show.findViewById<TextView>(R.id.app_info_package).text)
        // switch "dex" on: saved in the extension table
        val ext = show.findViewById<LinearLayout>(R.id.ext_root)
        // Each child of ext_root is a LinearLayout whose second child is the switch. first throws
        // if no switch is labelled "dex".
        val dex = (0 until ext.childCount).map { (ext.getChildAt(it) as LinearLayout).getChildAt(1) as SwitchCompat }.first { it.text == "dex" }
        dex.performClick()
        // Spaces are stripped, so the check does not depend on how the JSON is formatted.
        assertTrue(File(AppSetting.extTablePath).readText().replace(" ", "").contains("\"dex\":{\"on\":true}"))

        val out = File(AppSetting.fileStoragePath, "Calc")
        show.findViewById<LinearLayout>(R.id.show_get_src).performClick()
        // While extraction runs, the source button's label changes.
        assertEquals("提取中...", show.findViewById<TextView>(R.id.show_get_src_text).text)
        show.findViewById<LinearLayout>(R.id.show_get_apk).performClick() // no APK while the sources are extracted
        assertEquals("提取APK", show.findViewById<TextView>(R.id.show_get_apk_text).text)
        Ui.waitFor { show.findViewById<TextView>(R.id.show_get_src_text).text == "提取源文件" }
        assertTrue(Ui.toast()!!.startsWith("源文件提取完毕"))
        assertTrue(File(out, "res/a.png").exists() && File(out, "classes.dex").exists())
        // Only the res and dex entries are extracted, and the native library is left out.
        assertFalse(File(out, "lib/x.so").exists())

        show.findViewById<LinearLayout>(R.id.show_get_icon).performClick()
        // The blue ColorDrawable icon is rendered into Calc.png, so its first pixel must be blue.
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(File(out, "Calc.png").path).getPixel(0, 0))
        show.findViewById<LinearLayout>(R.id.show_get_apk).performClick()
        Ui.waitFor { show.findViewById<TextView>(R.id.show_get_apk_text).text == "提取APK" }
        // The APK copy is named from the label and versionName: "Calc" and "1.0" give
        // Calc-1.0.apk.
        assertTrue(File(out, "Calc-1.0.apk").exists())

        Ui.forgetFileProviderRoots()
        show.findViewById<LinearLayout>(R.id.show_share_app).performClick()
        // generateSequence drains the started activities until none are left and passes once any
        // of them is a chooser intent.
        Ui.waitFor { generateSequence { shadowOf(show).nextStartedActivity }.any { it.action == android.content.Intent.ACTION_CHOOSER } }
    }
}
