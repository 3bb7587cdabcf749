package com.obtevex.file.activity

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.obtevex.file.R
import com.obtevex.file.util.EggUtil
import cat.ereza.customactivityoncrash.CustomActivityOnCrash

class ErrorCrash : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.error_activity)

        EggUtil.alterStateBarColor(this, "#333333")

        // Stroke and fill share one colour, so the 1px border does not show and only the 25px
        // rounded corners shape the button.
        val cornerDrawable = GradientDrawable().apply {
            cornerRadius = 25.toFloat()
            setStroke(1, Color.parseColor("#333333"))
            setColor(Color.parseColor("#333333"))
        }
        findViewById<Button>(R.id.error_copy_btn).background = cornerDrawable

        findViewById<Button>(R.id.error_copy_btn).setOnClickListener {
            // CustomActivityOnCrash passes the crash details in the intent that starts this
            // activity; they are read only when the button is tapped.
            val allErrorDetailsFromIntent = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, intent)
            AlertDialog.Builder(this)
                .setTitle("Error Log")
                .setMessage(allErrorDetailsFromIntent)
                .setNegativeButton("复制") { _: DialogInterface, _: Int ->
                    EggUtil.copyText(this, allErrorDetailsFromIntent)
                    EggUtil.toast(this, "已复制")
                }.setNeutralButton("联系开发者") { _: DialogInterface, _: Int ->
                    EggUtil.copyText(this, allErrorDetailsFromIntent)
                    EggUtil.toast(this, "已复制LOG")
                    // The log is copied to the clipboard before goQQ switches away from this
                    // screen.
                    EggUtil.goQQ(this, "10000001")
                }.show()

        }
    }
}
