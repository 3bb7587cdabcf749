/*
 * Shows the current system wallpaper full screen, with a 50dp save bar. Two worker threads read
 * wallpaper data. One, at start, turns the drawable into a bitmap and hands it to the ImageView as
 * a uri. The other, on each save tap, writes the drawable as a PNG into the storage folder. Every
 * view change, including the button text and the toast, is posted back with runOnUiThread.
 */
package com.obtevex.file.activity.utilActivity

import android.app.WallpaperManager
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.obtevex.file.data.AppSetting
import com.obtevex.file.util.EggUtil
import java.io.File

class WallPaper : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.run {
            // Stable layout plus fullscreen hides the status bar without reflowing the content.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        val root = RelativeLayout(this)
        val save = Button(this)
        save.text = "保存"
        save.setTextColor(Color.parseColor("#ffffff"))
        save.setBackgroundColor(Color.parseColor("#66222222"))
        root.layoutParams= RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val saveParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, EggUtil.dp2px(this, 50F)))
        // Pins the 50dp save bar to the bottom.
        saveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        val image = ImageView(this)
        image.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        save.layoutParams = saveParams
        root.addView(save)
        // Each thread reads wm.drawable on its own rather than sharing one bitmap.
        var wm = WallpaperManager.getInstance(this)
        save.setOnClickListener {
            save.text = "保存中..."
            Thread(Runnable {
                // The file name is appended directly, relying on fileStoragePath ending in a
                // slash, as Select stores it.
                val path = "${AppSetting.fileStoragePath}壁纸.png"
                EggUtil.saveDrawable(wm.drawable, File(path))
                this@WallPaper.runOnUiThread{
                    EggUtil.toast(this@WallPaper, "已保存在山盒目录下\n$path", true)
                    save.text = "保存"
                }
            }).start()
        }
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(image)
         Thread(Runnable {
            // The bitmap is made off the main thread; a null result leaves the image empty.
            val bitmap = EggUtil.getBitmapFromDrawable(wm.drawable)
            this@WallPaper.runOnUiThread{
                image.setImageURI(if (bitmap != null)
                    EggUtil.bitmap2uri(this, bitmap )else null)
                // The ImageView was given the uri, not this bitmap, which is recycled right after.
                bitmap?.recycle()
            }
        }).start()
        setContentView(root)
    }


}
