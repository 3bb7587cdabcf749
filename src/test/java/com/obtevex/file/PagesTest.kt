/*
 * Covers the second and third pages of Main's bottom navigation. The wallpaper test registers a
 * wallpaper binder whose getWallpaperWithFeature returns the shadow's stored file, so WallPaper
 * loads a known red 40x60 picture and saves it as 壁纸.png under AppSetting.fileStoragePath. The
 * About test checks the two QQ links, and that the pay button writes pay.png and launches the
 * package registered as installed. The Select test walks a folder list whose row 0 goes up, then
 * checks that the chosen folder becomes the storage path in memory and in setting.json.
 */
package com.obtevex.file

import android.app.IWallpaperManager
import android.app.IWallpaperManagerCallback
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.obtevex.file.activity.About
import com.obtevex.file.activity.Main
import com.obtevex.file.activity.Select
import com.obtevex.file.activity.utilActivity.WallPaper
import com.obtevex.file.data.AppSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** Page 2 (tools grid → WallPaper) and page 3 (About, Select). */
@RunWith(RobolectricTestRunner::class)
class PagesTest {
    private val app = org.robolectric.RuntimeEnvironment.getApplication()

    private fun openMain(): Main {
        // The agreement file lets Main open without the agreement dialog, as in CaptureTest.
        File(app.filesDir, "isProto.txt").createNewFile()
        return Robolectric.buildActivity(Main::class.java).setup().get()
    }

    /**
     * Pops the next started activity and fails unless it targets cls; the intent is returned so
     * the test can build that activity from it.
     */
    private fun next(from: android.app.Activity, cls: Class<*>): Intent =
        shadowOf(from).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun toolsGridOpensWallPaperWhichShowsAndSavesIt() {
        // A wallpaper is set on the device; the wallpaper service hands out the shadow's file of it.
        ShadowServiceManager.addBinderService(Context.WALLPAPER_SERVICE, IWallpaperManager::class.java,
            ReflectionHelpers.createDelegatingProxy(IWallpaperManager::class.java, object {
                fun isWallpaperSupported(pkg: String?) = true
                // Returns the shadow's file for which, so the app reads the bitmap set below.
                fun getWallpaperWithFeature(pkg: String?, tag: String?, cb: IWallpaperManagerCallback?, which: Int, out: Bundle?, user: Int, crop: Boolean) = WallpaperManager.getInstance(app).getWallpaperFile(which)
            }))
        // The 40x60 size and the red colour are what the asserts look for; (20, 30) is its centre.
        WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        val main = openMain()
        main.findViewById<LinearLayout>(R.id.nav_two).performClick()
        val funList = main.findViewById<RecyclerView>(R.id.funList)
        // Row 0 of the tools grid opens WallPaper.
        Ui.tapRow(funList, 0)
        val paper = Robolectric.buildActivity(WallPaper::class.java, next(main, WallPaper::class.java)).setup().get()
        // The test relies on this order: child 0 of the content root is the save control, and
        // child 1 is the ImageView.
        val root = paper.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        val image = root.getChildAt(1) as ImageView
        // The picture loads off the main thread; waitFor runs the looper until the drawable is
        // set.
        Ui.waitFor { image.drawable != null }
        assertEquals(40 to 60, image.drawable.intrinsicWidth to image.drawable.intrinsicHeight)
        root.getChildAt(0).performClick()
        // A toast naming the file marks the save as finished.
        Ui.waitFor { Ui.toast()?.contains("壁纸.png") == true }
        val saved = BitmapFactory.decodeFile(AppSetting.fileStoragePath + "壁纸.png")
        assertEquals(40 to 60, saved.width to saved.height)
        assertEquals(Color.RED, saved.getPixel(20, 30))
    }

    @Test
    fun aboutOpensQqAndSavesPayPicture() {
        val main = openMain()
        main.findViewById<LinearLayout>(R.id.nav_three).performClick()
        main.findViewById<LinearLayout>(R.id.go_coder).performClick()
        val about = Robolectric.buildActivity(About::class.java, next(main, About::class.java)).setup().get()
        // The pay picture is already shown when About is created.
        assertNotNull(about.findViewById<ImageView>(R.id.pay_img).drawable)
        about.findViewById<CardView>(R.id.egg).performClick()
        // egg opens a QQ chat link; wugui's link carries a uin parameter.
        assertTrue(shadowOf(about).nextStartedActivity.data.toString().startsWith("mqqwpa://im/chat"))
        about.findViewById<CardView>(R.id.wugui).performClick()
        assertTrue(shadowOf(about).nextStartedActivity.data.toString().contains("uin="))
        // The Alipay app, installed with a launcher entry.
        val alipay = "com.eg.android.AlipayGphone"
        // A launcher entry for the package makes it count as installed when the pay button looks
        // for it.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(alipay),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = alipay; name = "$alipay.Launcher" } })
        about.findViewById<LinearLayout>(R.id.pay).performClick()
        // pay.png is written to the storage folder before the app is launched.
        assertTrue(File(AppSetting.fileStoragePath + "pay.png").length() > 0)
        assertEquals(alipay, shadowOf(about).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun selectOpensOnNewInstallThenTheChosenFolderTakesFiles() {
        val main = openMain()
        val storage = File(AppSetting.fileStoragePath).apply { deleteRecursively() } // a new install: 山盒/ is not made yet
        // Trips/2026 sits beside the deleted storage folder, under the same parent.
        val chosen = File(storage.parentFile, "Trips/2026").apply { mkdirs() }
        main.findViewById<LinearLayout>(R.id.nav_three).performClick()
        main.findViewById<LinearLayout>(R.id.select_file).performClick()
        val select = Robolectric.buildActivity(Select::class.java, next(main, Select::class.java)).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.filesListV)
        val title = select.findViewById<TextView>(R.id.title_text)
        // row finds the adapter position whose fName reads name; tapRow with -1 lays the list out
        // without a tap, so each index has a view holder.
        fun row(name: String) = (0 until list.adapter!!.itemCount).first { i ->
            Ui.tapRow(list, -1); list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.fName).text == name }
        assertEquals(1, list.adapter!!.itemCount) // only ···
        // Gone is made after the list was read, so it shows only once the list is read again on
        // the way up.
        val gone = File(storage.parentFile, "Gone").apply { mkdirs() }
        Ui.tapRow(list, 0) // ··· goes up
        assertEquals(storage.parentFile!!.absolutePath, title.text.toString())
        // A folder that can't be listed (here removed meanwhile) shows only the way up.
        val goneRow = row("Gone")
        // The row is found first and the folder removed after, so the tap lists a folder that no
        // longer exists.
        gone.delete()
        Ui.tapRow(list, goneRow)
        assertEquals(1, list.adapter!!.itemCount)
        Ui.tapRow(list, 0)
        Ui.tapRow(list, row("Trips"))
        Ui.tapRow(list, row("2026"))
        // Row 0 inside 2026 goes up to Trips.
        Ui.tapRow(list, 0)
        assertTrue(title.text.endsWith("/Trips"))
        Ui.tapRow(list, row("2026"))
        // The select button takes the folder now shown, Trips/2026.
        select.findViewById<LinearLayout>(R.id.select).performClick()
        assertTrue(select.isFinishing)
        // The path is stored with a trailing slash.
        assertEquals(chosen.absolutePath + "/", AppSetting.fileStoragePath)
        assertTrue(File(app.filesDir, "setting.json").readText().contains("Trips/2026/"))
        // About's pay picture is written into the chosen folder
        main.findViewById<LinearLayout>(R.id.go_coder).performClick()
        val about = Robolectric.buildActivity(About::class.java, next(main, About::class.java)).setup().get()
        about.findViewById<LinearLayout>(R.id.pay).performClick()
        assertTrue(File(chosen, "pay.png").length() > 0)
    }
}
