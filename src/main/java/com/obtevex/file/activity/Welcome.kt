/*
 * A splash screen built entirely in code: a full-screen, vertical, centred layout in the app
 * background colour holding one Lottie view. The animation is loaded from assets asynchronously
 * and starts playing only once its composition arrives. When it ends, Main is started and the
 * splash finishes itself. That end callback is the only place in the shown code that leaves the
 * screen.
 */
package com.obtevex.file.activity

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.obtevex.file.data.AppSetting
import com.obtevex.file.util.EggUtil

class Welcome : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        val layout = LinearLayout(this)
        val vlp = WindowManager.LayoutParams()
        vlp.width = WindowManager.LayoutParams.MATCH_PARENT
        vlp.height = WindowManager.LayoutParams.MATCH_PARENT

        layout.layoutParams = vlp
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setBackgroundColor(Color.parseColor(AppSetting.BACKGROUND_COLOR))
        EggUtil.alterStateBarColor(this, AppSetting.BACKGROUND_COLOR)
        //布局填充
        val back = LottieAnimationView(this)
        // A hardware layer is kept only while the animation plays; onAnimationEnd puts it back to
        // none.
        back.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // The listener runs after loading, so composition, speed and playback are all applied
        // together there.
        LottieCompositionFactory.fromAsset(this, "anim/back.json").addListener { result ->
            back.setComposition(result)
            back.speed = 1.1F
            back.playAnimation()
        }
        back.addAnimatorListener(object :Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                back.setLayerType(View.LAYER_TYPE_NONE, null)
                startActivity(Intent(this@Welcome, Main::class.java))
                // Finishing keeps the splash out of the back stack, so back from Main does not
                // replay it.
                finish()
            }

        })
        layout.addView(back)
        EggUtil.statusBarLightMode(this)
        setContentView(layout)

    }
}
