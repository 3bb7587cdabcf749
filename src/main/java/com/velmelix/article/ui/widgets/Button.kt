/*
 * Compose widgets that draw rounded, clickable text buttons, one of them with a leading icon, all
 * colored from ArticleTheme. PrimaryButton is a filled button in the theme color. SecondButton and
 * SecondIconButton follow one pattern: an outer full-width 60dp row draws a 1dp border in the
 * accent color, and an inner row fills it, clips to the same 12dp corners, handles clicks and
 * paints either bg (hollow) or the accent. Content color follows the fill: the accent when hollow,
 * otherwise dark text on light fills and white on dark ones.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.buttonRadius
import com.velmelix.article.theme.white

/**
 * Modifier order matters: clip comes before clickable and background so the ripple and fill are
 * cut to buttonRadius, and padding comes last so it sits inside the clickable area.
 */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(buttonRadius))
            .clickable(onClick = onClick)
            .background(ArticleTheme.colors.theme)
            .padding(22.dp)
    ) {
        Text(
            text,
            color = ArticleTheme.colors.white,
            fontSize = 20.sp
        )
    }
}


/**
 * When enabled is false, only clicks are turned off; the colors stay the same, so a disabled
 * button looks like an enabled one.
 */
@Composable
fun SecondButton(
    text: String,
    isHollow: Boolean = false,
    color: Color = ArticleTheme.colors.primary,
    bg: Color = ArticleTheme.colors.bg,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    fontSize: TextUnit = 16.sp,
    enabled: Boolean = true
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .border(BorderStroke(1.dp, color), RoundedCornerShape(12.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row repeats the 12dp clip so its ripple and fill match the outer border's
        // corners.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(12.dp))
                .clickable(enabled = enabled, onClick = onClick)
                .background(if (isHollow)bg else color)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text,
                color = if (isHollow)color else if (color.luminance()>0.5f) ArticleTheme.colors.textPrimary  else white,
                fontSize = fontSize
            )
        }
    }
}

@Composable
fun SecondIconButton(
    text: String,
    iconId: Int,
    isHollow: Boolean = false,
    color: Color = ArticleTheme.colors.primary,
    bg: Color = ArticleTheme.colors.bg,
    modifier: Modifier = Modifier,
    center:Boolean=false,
    enabled: Boolean = true,
    onClicked: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .border(BorderStroke(1.dp, color), RoundedCornerShape(12.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(12.dp))
                .clickable(enabled = enabled, onClick = onClicked)
                .background(if (isHollow)bg else color)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = if (center)Arrangement.Center else Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription leaves the icon out of accessibility, so the label text
            // alone names the button.
            Icon(
                painter = painterResource(iconId),
                contentDescription = null, modifier = Modifier
                    .size(20.dp),
                tint = if (isHollow)color else if (color.luminance()>0.5f) ArticleTheme.colors.textPrimary  else white,
            )
            // The label uses the same color rule as the icon tint so both match, with a 6dp gap
            // after the icon.
            Text(
                text, modifier = Modifier
                    .padding(start = 6.dp), color = if (isHollow)color else if (color.luminance()>0.5f) ArticleTheme.colors.textPrimary  else white,)
        }
    }
}
