/*
 * Holds the root composable lambda, which only renders HomeEntry.
 */
package com.velmelix.article

import androidx.compose.runtime.Composable
import com.velmelix.article.ui.page.common.HomeEntry

internal val MainActivityContent: @Composable () -> Unit = @Composable {
    HomeEntry()
}
