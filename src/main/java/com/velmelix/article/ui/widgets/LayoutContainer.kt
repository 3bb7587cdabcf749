/*
 * Gives a screen a full-size box with the theme background and the shared horizontal padding.
 * Content and an optional footer are placed in the same box, aligned top-start, with the footer
 * defaulting to LayoutContainerSlots.noFooter.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.horPad

@Composable
fun LayoutContainer(modifier: Modifier = Modifier, footer: @Composable BoxScope.() -> Unit = LayoutContainerSlots.noFooter, content: @Composable (BoxScope.() -> Unit)) {
    // Padding follows background in the chain, so the colour also fills the padded strip while
    // children are inset by horPad on both sides.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ArticleTheme.colors.bg)
            .padding(horizontal = horPad),
        contentAlignment = Alignment.TopStart
    ) {
        content()
        // footer is composed after content, so it draws on top of it.
        footer()
    }
}
