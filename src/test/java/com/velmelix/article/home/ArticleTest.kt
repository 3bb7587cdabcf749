package com.velmelix.article.home

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.velmelix.article.Screen
import com.velmelix.article.common.AppPath
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ArticleTest {
    @Test
    fun explore() {
        startHome()
        generate("上课睡觉")
        Screen.nodes().forEach {
            println("NODE ${it.id} click=${it.config.getOrNull(SemanticsActions.OnClick) != null} prog=${it.config.getOrNull(SemanticsActions.SetProgress) != null} b=${it.boundsInRoot} t='${Screen.text(it)}'")
        }
        println("FONT " + AppPath.FONT_PATH.exists())
    }
}
