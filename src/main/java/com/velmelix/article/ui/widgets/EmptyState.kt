/*
 * Shows one fixed image centred both ways in all the space the parent gives, with no text and no
 * content description for accessibility services.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.egg404.template.R

@Composable
fun EmptyState() {
    Column(
        modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // painterResource resolves the mipmap for the current configuration, so the bitmap chosen
        // can vary with screen density.
        val painter = painterResource(id = R.mipmap.empty)
        // The image is always drawn 180 dp square, whatever its own pixel size.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(180.dp)
        )
    }
}
