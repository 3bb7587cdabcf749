/*
 * Builds images from bitmaps and text with the Android Canvas API, and writes bitmaps to files.
 * drawBitmap copies a bitmap into a new one twice as tall and paints the text in red across it.
 * createImage paints text straight onto the bitmap it is given and saves it as a PNG.
 * saveImageToGallery writes a JPEG and asks the media scanner to index it.
 */
package com.velmelix.article.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FontImage {

    fun drawBitmap(bitmap: Bitmap, fontFile: File, content: String): Bitmap {
        val paint = Paint()
        val bitmapPaint = Paint()
        val width = bitmap.width
        // The new bitmap has the source width and double its height; the source is drawn at the
        // top and the lower half starts transparent.
        val newBitmap = Bitmap.createBitmap(width, bitmap.height * 2, Bitmap.Config.ARGB_8888)
        val cv = Canvas(newBitmap)
        cv.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
        paint.color = Color.RED
        paint.textSize = 50f
        var x = 30f
        var y = 80f
        var i = 1
        // Draw one character at a time, wrapping to a new line every (width / 55) characters
        for (c in content) {
            // x grows before each draw, so the first character sits at x = 80 and each next one 50
            // px to the right.
            x += 50f
            cv.drawText("$c", x, y, paint)
            // Width must be at least 55, or the divisor becomes 0 and the modulo throws; with
            // width 550, each line takes 10 characters and the next starts 80 px lower.
            if (i % (width / 55f).toInt() == 0) {
                y += 80f
                x = 30f
            }
            i += 1
        }
        cv.save()
        cv.restore()
        return newBitmap
    }

    fun saveImageToGallery(context: Context, bitmap: Bitmap, fileName: String?): Boolean {
        // Files go into a "qrcode" folder at the root of external storage.
        val path = Environment.getExternalStorageDirectory().absolutePath + File.separator + "qrcode"
        val appDir = File(path)
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val file = File(appDir, fileName)
        try {
            // JPEG at quality 80; use closes the stream even when compress throws.
            val isSuccess: Boolean = FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos).also { fos.flush() }
            }
            val uri: Uri = Uri.fromFile(file)
            // The scan broadcast lets the gallery list the new file.
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri
                )
            )
            return isSuccess
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    /** Returns whether the image was written to saveFile. */
    fun createImage(content: String, bitmap: Bitmap, saveFile: File): Boolean {
        // Draws onto the given bitmap itself, so it must be mutable; otherwise the Canvas
        // constructor throws and the catch returns false.
        try {
            val cv = Canvas(bitmap)
            val paint = Paint()
            var y = 10f
            // One character per row at x = 5, starting at y = 10 and stepping down 20 px, using
            // default paint settings.
            for (c in content) {
                cv.drawText("$c", 5f, y, paint)
                y += 20
            }
            cv.save()
            cv.restore()
            return FileOutputStream(saveFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos).also { fos.flush() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
