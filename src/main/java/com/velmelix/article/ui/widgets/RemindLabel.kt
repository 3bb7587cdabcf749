/*
 * Draws a reminder badge: a small red dot and a short red caption, side by side in one vertically
 * centred row.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.velmelix.article.theme.red2
import com.velmelix.article.theme.smallTextSize

@Composable
fun RemindLabel(modifier: Modifier = Modifier) {
    androidx.compose.foundation.layout.Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The caller's modifier styles this dot, not the row; clipping the 8dp square to a 100
        // percent rounded shape makes it a circle.
        androidx.compose.foundation.layout.Spacer(
            modifier
                .size(8.dp)
                .clip(RoundedCornerShape(percent = 100))
                .background(red2)
        )
        // The 3dp start padding keeps the caption off the dot.
        androidx.compose.material.Text(
            "必看",
            color = red2,
            fontSize = smallTextSize,
            modifier = Modifier.padding(start = 3.dp)
        )
    }
}
