/*
 * Defines three stateless Compose widgets for lists and settings: a menu row with an icon, a title
 * and a trailing arrow that forwards taps to a callback; a rounded colour swatch that fades a
 * check mark in when selected; and a bordered card showing a name, an author chip and a price
 * label. Colours mostly come from ArticleTheme.colors, so the widgets follow the active theme.
 * Selection, purchase state and click handling all arrive through parameters. The card also reads
 * StoreObj.page while composing to pick its price colour.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.egg404.template.R
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.page.main.store.StoreObj
import com.velmelix.article.ui.page.setting.SettingPageData

@Composable
fun MeItem(
    icon: Int,
    title: String,
    modifier: Modifier = Modifier,
    onclick: () -> Unit = {},
) {
    // clickable is applied before the vertical padding, so the 16dp above and below the content is
    // part of the tap and ripple area. The caller's modifier comes first, so any size or padding
    // it adds sits outside that area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                onclick()
            }
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = ArticleTheme.colors.textPrimary
        )
        // weight(1f) gives the title all the width left after both icons, which keeps the arrow at
        // the right edge for short and long titles alike.
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f),
            color = ArticleTheme.colors.textPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium
        )
        // No tint is set, so the arrow keeps its drawable's own colours, unlike the leading icon.
        Icon(
            painter = painterResource(R.mipmap.right_arrow),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
    }
}

/**
 * Colour swatch where enabled marks the current choice. Its width is taken from
 * SettingPageData.itemWidth, so every swatch shares the setting page's item sizing.
 */
@Composable
fun ThemeColorItem(
    enabled: Boolean,
    color: Color = ArticleTheme.colors.theme
) {
    // clip must come before background. In the other order the colour would fill square corners
    // instead of the 12dp rounded shape.
    Row(
        modifier = Modifier
            .padding(horizontal = 6.dp)
            .width(SettingPageData.itemWidth)
            .height(60.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(color),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When enabled changes, the check mark animates in or out instead of appearing at once.
        // The row's centre arrangement places it in the middle of the swatch.
        AnimatedVisibility(visible = enabled) {
            Icon(
                imageVector = Icons.Default.Done,
                contentDescription = null,
                tint = Color.White,
            )
        }
    }
}

/**
 * isBuy only affects the output when price is 0, where it chooses between the purchased and free
 * labels.
 */
@Composable
fun JtsListItem(
    name: String,
    price: Int,
    author: String,
    qq: String,
    isBuy: Boolean = false,
    w: Dp? = null,
    modifier: Modifier = Modifier,
    onItemClick: () -> Unit
) {
    // Modifier order matters here: the outer padding spaces the cards apart, the border is drawn
    // next, clickable sits inside the border so taps on the gap between cards are ignored, and the
    // inner 8dp padding is applied last.
    Column(
        modifier = modifier
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .border(
                border = BorderStroke(1.dp, ArticleTheme.colors.bGray),
                shape = RoundedCornerShape(12.dp)
            )
            .clickable {
                onItemClick.invoke()
            }
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = name,
            modifier = Modifier.padding(start = 18.dp, top = 18.dp),
            color = ArticleTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
        )
        // The price text on the right is coloured vipColor when StoreObj.page is 1 and primary
        // otherwise, read at each composition.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This inner row is weighted, so the price text keeps its natural width and the author
            // chip and currency label share the remaining space.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(
                    onClick = {},
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .clip(RoundedCornerShape(100))
                        .background(ArticleTheme.colors.bGray.copy(alpha = 0.2f)),
                ) {
                    Text(text = author, color = ArticleTheme.colors.textPrimary, fontSize = 14.sp)
                }
                // A nonzero price, such as 5, adds a small currency label after the author chip.
                // With a zero price nothing is added here, and the right-hand text shows a status
                // label instead.
                if (price != 0) {
                    Text(
                        text = "检讨币",
                        Modifier.padding(start = 6.dp),
                        color = Color.Unspecified,
                        fontSize = 12.sp
                    )
                }
            }
            // Zero price shows a purchased or free label, picked by isBuy. Any other value shows
            // the amount, e.g. price = 5 gives "5 检讨币".
            Text(
                text = if (price == 0) {
                    if (isBuy)"已购买" else "免费下载"
                } else {
                    "$price 检讨币"
                },
                color =
                if (StoreObj.page == 1) ArticleTheme.colors.vipColor else ArticleTheme.colors.primary,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
