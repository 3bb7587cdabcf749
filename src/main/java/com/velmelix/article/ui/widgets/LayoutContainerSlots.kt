/*
 * Supplies an empty BoxScope lambda for a footer slot that should render nothing.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object LayoutContainerSlots {
    internal val noFooter: @Composable BoxScope.() -> Unit = {}
}
