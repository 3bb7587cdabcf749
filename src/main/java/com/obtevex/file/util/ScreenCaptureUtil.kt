package com.obtevex.file.util

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.obtevex.file.data.AppSetting
import com.obtevex.file.data.CapturedImageConfig
import com.obtevex.file.data.ScreenCaptureInfo
import java.io.File

fun interface ScreenCaptureUtilInterface {
    /** Captures the screen once and hands the picture to onImage (on a worker thread). */
    fun startCapture(activity: Activity, resultCode: Int, data: Intent, onImage: (Bitmap) -> Unit)
}

/**
 * Foreground service holding the media projection. Once started it offers itself as
 * ScreenCaptureInfo.screenCaptureUtilInterface.
 */
class ScreenCaptureUtil : Service(), ScreenCaptureUtilInterface {
    private val thread = HandlerThread("capture").apply { start() }
    private val handler = Handler(thread.looper)
    private var projection: MediaProjection? = null
    private var reader: ImageReader? = null
    private var latest: Image? = null

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel("capture", "截图", NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(this, "capture")
        } else @Suppress("DEPRECATION") Notification.Builder(this)
        startForeground(1, builder.setSmallIcon(android.R.drawable.ic_menu_camera).setContentTitle("截图服务运行中").build())
        ScreenCaptureInfo.screenCaptureUtilInterface = this
        return START_NOT_STICKY
    }

    override fun startCapture(activity: Activity, resultCode: Int, data: Intent, onImage: (Bitmap) -> Unit) {
        if (projection == null) {
            // One projection and one mirror display for the whole service: newer systems allow
            // the permission result and the projection to be used once only.
            val metrics = DisplayMetrics().also { activity.windowManager.defaultDisplay.getRealMetrics(it) }
            val mp = (getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).getMediaProjection(resultCode, data)
            mp.registerCallback(object : MediaProjection.Callback() {
                override fun onStop() = stopSelf()
            }, handler)
            reader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 3).apply {
                // Keeps the newest frame, so a capture of an unchanging screen still has one.
                setOnImageAvailableListener({ r -> r.acquireLatestImage()?.let { latest?.close(); latest = it } }, handler)
            }
            mp.createVirtualDisplay("capture", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader!!.surface, null, handler)
            projection = mp
        }
        deliver(onImage, 10)
    }

    /** Waits for frames drawn after the floating window was hidden, then hands over the newest. */
    private fun deliver(onImage: (Bitmap) -> Unit, tries: Int) {
        handler.postDelayed({
            val image = latest
            if (image != null) onImage(toBitmap(image)) else if (tries > 0) deliver(onImage, tries - 1)
        }, 300)
    }

    private fun toBitmap(image: Image): Bitmap {
        val plane = image.planes[0]
        val full = Bitmap.createBitmap(plane.rowStride / plane.pixelStride, image.height, Bitmap.Config.ARGB_8888)
        full.copyPixelsFromBuffer(plane.buffer.rewind())
        return Bitmap.createBitmap(full, 0, 0, image.width, image.height)
    }

    override fun onDestroy() {
        ScreenCaptureInfo.screenCaptureUtilInterface = null
        ScreenCaptureInfo.isStart = false
        projection?.stop()
        reader?.close()
        thread.quitSafely()
        super.onDestroy()
    }

    companion object {
        /** Asks the user for screen capture; the answer comes to the activity's onActivityResult with [code]. */
        fun readyCapture(activity: Activity, code: Int) = activity.startActivityForResult(
            (activity.getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).createScreenCaptureIntent(), code)

        /**
         * Saves the parts of [image] under the nodes of the current window (ScreenCaptureInfo.rootNode)
         * whose class is in CapturedImageConfig.classNames into AppSetting.fileStoragePath, then shows
         * [rootView] (the floating window) again.
         */
        fun getScreenImage(activity: Activity, image: Bitmap, rootView: View) {
            val rects = ArrayList<Rect>()
            ScreenCaptureInfo.rootNode?.let { collect(it, rects) }
            val time = System.currentTimeMillis()
            var saved = 0
            for (r in rects) {
                if (!r.intersect(0, 0, image.width, image.height) || r.isEmpty) continue
                EggUtil.saveBitmap(Bitmap.createBitmap(image, r.left, r.top, r.width(), r.height()),
                    File(AppSetting.fileStoragePath, "截图${time}_${saved++}.png"))
            }
            activity.runOnUiThread {
                rootView.visibility = View.VISIBLE
                EggUtil.toast(activity, if (saved > 0) "已保存${saved}张图片到：${AppSetting.fileStoragePath}" else "未找到图片")
            }
        }

        private fun collect(node: AccessibilityNodeInfo, out: MutableList<Rect>) {
            if (node.className?.toString() in CapturedImageConfig.classNames) out.add(Rect().also { node.getBoundsInScreen(it) })
            for (i in 0 until node.childCount) node.getChild(i)?.let { collect(it, out) }
        }
    }
}
