package com.velmelix.article.ui.widgets

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object ComposableSingletonsLayoutContainerKt {
    /**
     * An empty content slot that draws nothing.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = {}
}
