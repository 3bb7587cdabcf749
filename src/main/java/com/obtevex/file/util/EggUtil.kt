/*
 * Small Android helpers for toasts from any thread, dp conversion, view styling, clipboard and
 * keyboard, saving streams, bitmaps and drawables to files, and opening other apps. Each launch
 * goes through the private start, which adds FLAG_ACTIVITY_NEW_TASK and turns a null intent or a
 * missing target into a toast instead of an exception. File URIs given to other apps come from a
 * FileProvider under the package name plus ".fileprovider", with read permission granted on the
 * intent.
 */
package com.obtevex.file.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.FileProvider
import com.obtevex.file.data.AppSetting
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

object EggUtil {
    /**
     * Created from assets on the first loadIcon call and reused by later calls.
     */
    private var iconFont: Typeface? = null

    /** Shows the toast at once on the main thread; from other threads it is posted there. */
    fun toast(context: Context, text: String, long: Boolean = false) {
        val show = Runnable { Toast.makeText(context, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.625 gives 26.25
     * + 0.5, which becomes 26px.
     */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Draws the view's text with the icon font (assets/iconfont.ttf), in color when given. */
    fun loadIcon(context: Context, view: TextView, color: String? = null) {
        view.typeface = iconFont ?: Typeface.createFromAsset(context.assets, "iconfont.ttf").also { iconFont = it }
        // Color.parseColor throws IllegalArgumentException on a color string it does not
        // recognise.
        if (color != null) view.setTextColor(Color.parseColor(color))
    }

    fun setViewIcon(context: Context, view: TextView, icon: String) {
        loadIcon(context, view)
        view.text = icon
    }

    fun alterStateBarColor(activity: Activity, color: String) {
        activity.window.statusBarColor = Color.parseColor(color)
    }

    fun statusBarLightMode(activity: Activity) = LightStatusBarUtils.setLightStatusBar(activity, true)

    /**
     * Both sizes are in pixels. GradientDrawable limits the corner radius to half the shorter
     * side, so FloatWin's 200f on a 144px square draws a circle.
     */
    fun setViewRadius(view: View, color: String, strokeWidth: Int, strokeColor: String, radius: Float) {
        view.background = GradientDrawable().apply {
            setColor(Color.parseColor(color))
            setStroke(strokeWidth, Color.parseColor(strokeColor))
            cornerRadius = radius
        }
    }

    fun hideKeyboard(activity: Activity) {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun copyText(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("text", text))
    }

    private fun start(context: Context, intent: Intent?) {
        try {
            // A null intent, which startApp passes for a package with no launch entry, becomes
            // ActivityNotFoundException so the same catch shows the toast. NEW_TASK lets a
            // non-activity context launch.
            context.startActivity(intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ?: throw ActivityNotFoundException())
        } catch (e: ActivityNotFoundException) {
            toast(context, "未找到可打开的应用")
        }
    }

    fun goQQ(context: Context, qq: String) =
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$qq")))

    fun startApp(context: Context, packageName: String) =
        start(context, context.packageManager.getLaunchIntentForPackage(packageName))

    fun saveFile(input: InputStream, file: File) {
        file.parentFile?.mkdirs()
        input.use { EggIO().copyFileTo(it, FileOutputStream(file)) }
    }

    fun saveBitmap(bitmap: Bitmap, file: File) {
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value 100 is ignored. The use block closes the file even
        // if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun getBitmapFromDrawable(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        // Returns a copy even for bitmap drawables, so saveDrawable can recycle the result without
        // touching the bitmap the drawable still draws.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap.copy(Bitmap.Config.ARGB_8888, false)
        // Drawables without an intrinsic size report -1, and createBitmap rejects sides below 1,
        // so each side is raised to at least 1 pixel.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun saveDrawable(drawable: Drawable?, file: File) {
        getBitmapFromDrawable(drawable)?.let { saveBitmap(it, file); it.recycle() }
    }

    /** Writes the bitmap to the cache folder and returns that file's URI. */
    fun bitmap2uri(context: Context, bitmap: Bitmap): Uri {
        val file = File(context.cacheDir, "bitmap_${System.currentTimeMillis()}.png")
        saveBitmap(bitmap, file)
        return Uri.fromFile(file)
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the system has no such dimension, giving a height of 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun setSwitchColor(switch: SwitchCompat) {
        // ColorStateList uses the first state set that matches. The empty set matches everything,
        // so it must stay last to act as the unchecked colour.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        switch.thumbTintList = ColorStateList(states, intArrayOf(Color.parseColor(AppSetting.STRESS_COLOR), Color.parseColor("#eeeeee")))
        switch.trackTintList = ColorStateList(states, intArrayOf(Color.parseColor(AppSetting.STRESS__TRANS_COLOR), Color.parseColor(AppSetting.TAB_NO_FOCUS_COLOR)))
    }

    /**
     * The authority must match a FileProvider the app declares, or getUriForFile throws
     * IllegalArgumentException.
     */
    private fun uriOf(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    /** Copies the file to the cache folder as "name.apk" and offers it to other apps. */
    fun shareFile(context: Activity, path: String, name: String) {
        // Sharing under the same name again overwrites the earlier copy.
        val file = File(context.cacheDir, "share/$name.apk")
        file.parentFile?.mkdirs()
        EggIO().copyFileTo(FileInputStream(path), FileOutputStream(file))
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI without file
        // access of its own.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("application/vnd.android.package-archive")
            .putExtra(Intent.EXTRA_STREAM, uriOf(context, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(context, Intent.createChooser(intent, name))
    }

    /** Installs filesDir/apk/[appName], where NotificationDialog downloads the update. */
    fun startInstall(context: Activity, appName: String) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uriOf(context, File(context.filesDir, "apk/$appName")), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(context, intent)
    }

    /**
     * ACTION_MANAGE_UNKNOWN_APP_SOURCES exists from Android 8. On older systems no activity
     * matches, and start shows its toast.
     */
    fun startInstallPermissionSettingActivity(context: Activity) =
        start(context, Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}")))
}
