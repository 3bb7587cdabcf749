/*
 * The entry activity makes itself MyApp.CONTEXT, shows the Compose home content, and passes every
 * activity result to the Tencent SDK, which reports the QQ sign-in outcome to QQLoginListener.
 */
package com.velmelix.article

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tencent.tauth.Tencent
import com.velmelix.article.common.QQLoginListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the Application that MyApp.onCreate stored, so dialogs built on CONTEXT get an
        // activity.
        MyApp.CONTEXT = this
        setContent(content = MainActivityContent)
    }

    // The QQ sign-in answers through the activity result
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Tencent handles only its own request codes; the call to super still runs for every other
        // result.
        Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginListener)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
