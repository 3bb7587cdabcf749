package com.velmelix.article

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.velmelix.article.ui.page.common.HomeEntry

/**
 * Kept as a value so it can be handed to any composable content slot.
 */
internal val MainActivityContent: @Composable () -> Unit = @Composable {
    val context = LocalContext.current
    HomeEntry()
}
