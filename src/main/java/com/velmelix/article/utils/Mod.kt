/*
 * Adds a Modifier extension that passes the press offset to a callback on a long press.
 */
package com.velmelix.article.utils

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput

fun Modifier.longClick(onLongClick: (Offset) -> Unit) = pointerInput(this) {
    detectTapGestures(
        onLongPress = onLongClick
    )
}
