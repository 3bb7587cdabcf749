/*
 * Shows the splash screen as an 80 dp logo image centred inside the shared layout container, with
 * no content description.
 */
package com.velmelix.article.ui.page.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import cn.egg404.template.R

import com.velmelix.article.ui.widgets.LayoutContainer

@Composable
fun SplashPage() {
    LayoutContainer {
        // The align modifier comes from the scope LayoutContainer gives its content.
        Image(
            painter = painterResource(id = R.mipmap.logo),
            contentDescription = null,
            modifier = Modifier
                .size(80.dp)
                .align(Alignment.Center)
        )
    }
}
