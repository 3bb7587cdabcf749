/*
 * Shows a fallback Compose screen with two buttons. One tries to open a QQ group with App.qunKey
 * through EggUtil and shows a toast when that fails. The other ends the app process through
 * restartAPP.
 */
package com.velmelix.article

import android.os.Bundle
import android.os.Process
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import com.velmelix.article.common.App
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.PrimaryButton
import com.velmelix.article.utils.EggUtil

class ErrorActivity:ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ArticleTheme{
                Column{
                    PrimaryButton(text = "加群找管理解决问题", onClick = {
                        if (!EggUtil.joinQQGroup(this@ErrorActivity,App.qunKey)){
                            Toast.makeText(this@ErrorActivity, "跳转失败，请检查是否安装手Q", Toast.LENGTH_LONG).show()
                        }
                    })
                    PrimaryButton(text = "重新启动", onClick = {
                        restartAPP()
                    })
                }
            }
        }

    }
    // Kills the current process
    fun  restartAPP() {
        Process.killProcess(Process.myPid())
    }

}
