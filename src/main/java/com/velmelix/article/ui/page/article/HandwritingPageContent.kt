/*
 * Handwriting page content with the title bar 手写 and an A4 paper image. Because the receiver is a
 * BoxScope, children stack: the inner Box with its full-size image is drawn after the title bar,
 * so it lies over it.
 */
package com.velmelix.article.ui.page.article

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import cn.egg404.template.R
import com.velmelix.article.ui.widgets.SecondTitleBar

internal val handwritingPageContent: @Composable BoxScope.() -> Unit = {
  SecondTitleBar(
    title = "手写"
  )
  Box(Modifier, Alignment.TopStart) {
    Image(
      painter = painterResource(id = R.mipmap.a4),
      modifier = Modifier.fillMaxSize(),
      contentDescription = null
    )


  }
}
