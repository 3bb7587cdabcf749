/*
 * Draws a full-width 0.6dp horizontal divider in the theme's bGray unless a colour is passed; the
 * caller's modifier is applied first, so its padding insets the line.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.velmelix.article.theme.ArticleTheme

@Composable
fun Partition(modifier: Modifier = Modifier, color: Color = ArticleTheme.colors.bGray) =
    Spacer(modifier = modifier
        .fillMaxWidth()
        .height(0.6.dp)
        .background(color))
