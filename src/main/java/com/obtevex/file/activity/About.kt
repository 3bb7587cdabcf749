package com.obtevex.file.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.obtevex.file.R
import com.obtevex.file.data.AppSetting
import com.obtevex.file.util.EggUtil
import com.obtevex.file.util.GlobalMethods
import java.io.File

class About : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about)

        initUi()
        initEvent()
    }

    private fun initEvent() {
        findViewById<CardView>(R.id.egg).setOnClickListener {
            EggUtil.goQQ(this, "10000001")
        }
        findViewById<CardView>(R.id.wugui).setOnClickListener {
            EggUtil.goQQ(this, "10000002")
        }
        findViewById<LinearLayout>(R.id.pay).setOnClickListener {
            EggUtil.apply {
                // fileStoragePath is joined to "pay.png" with no separator, so it must end with
                // one.
                saveFile(assets.open("img/pay.png"), File(AppSetting.fileStoragePath + "pay.png"))
                // The pay image is written to storage before Alipay is launched, so the file
                // already exists when that app opens.
                startApp(this@About, "com.eg.android.AlipayGphone")
            }
        }
    }

    private fun initUi() {
        EggUtil.loadIcon(this, findViewById<TextView>(R.id.about_img), "#455a64")
        GlobalMethods(this).initActivityUi()
        // Each image is decoded from a fresh asset stream every time the activity is created.
        findViewById<ImageView>(R.id.pay_img).setImageBitmap(assets.open("img/pay.png").use { BitmapFactory.decodeStream(it) })
        findViewById<ImageView>(R.id.egg_img).setImageBitmap(assets.open("img/egg.png").use { BitmapFactory.decodeStream(it) })
        findViewById<ImageView>(R.id.rate_img).setImageBitmap(assets.open("img/rate.png").use { BitmapFactory.decodeStream(it) })
    }
}
