/*
 * Supplies a 28 dp confirm icon, drawn from the mipmap resource confim, for slots that run inside
 * an AnimatedVisibility scope.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import cn.egg404.template.R

object ListItemSlots {
    /**
     * contentDescription is null, so accessibility services treat the image as decorative. The
     * AnimatedVisibilityScope receiver limits it to AnimatedVisibility content.
     */
    internal val confirmIcon: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Image(
            painter = painterResource(id = R.mipmap.confim),
            contentDescription = null,
            modifier = Modifier.size(28.dp)
        )
    }
}
