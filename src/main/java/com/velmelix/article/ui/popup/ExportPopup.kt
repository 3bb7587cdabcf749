/*
 * Bottom popup whose body comes from R.layout.export_popup. On creation, it adds a ComposeView
 * showing text in the theme's primary color to the root LinearLayout.
 */
package com.velmelix.article.ui.popup

import android.content.Context
import android.widget.LinearLayout
import androidx.compose.material.Text
import androidx.compose.ui.platform.ComposeView
import cn.egg404.template.R
import com.lxj.xpopup.core.BottomPopupView
import com.velmelix.article.theme.ArticleTheme

class ExportPopup(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.export_popup

    override fun onCreate() {
        super.onCreate()
        // If no view with id root exists, the safe call adds nothing.
        findViewById<LinearLayout>(R.id.root)?.addView(
            ComposeView(context).apply {
                setContent {
                    Text(text = "hhhh", color = ArticleTheme.colors.primary)
                }
            }
        )
    }
}
