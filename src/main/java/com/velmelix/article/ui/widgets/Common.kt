/*
 * Draws a horizontal strip of tabs, one per entry in storeTitle, with the tab at index shown as
 * selected and any tap reported through onSelected with that tab's position. Whenever index
 * changes, each tab animates its font size and text colour. Each tab's tint is chosen by its
 * position.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.animateValueAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.velmelix.article.theme.ArticleTheme

@Composable
fun StoreTab(
    storeTitle: List<String>,
    index: Int,
    onSelected: (Int) -> Unit,
    navC: NavHostController,
    modifier: Modifier = Modifier
) {
    Row(modifier = modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Only the position is used from each entry; the label is read back as storeTitle[i], so
        // list order fixes both the text and the index passed to onSelected.
        storeTitle.forEachIndexed { i, _ ->
            val isSelected = i == index
            // The converter turns the sp size into a one-dimensional vector by its raw value and
            // back into sp, so the size can ease between 14 and 18.
            val fontSize by animateValueAsState(
                targetValue = if (isSelected) 18.sp else 14.sp,
                typeConverter = TwoWayConverter(
                    convertToVector = { AnimationVector1D(it.value) },
                    convertFromVector = { it.value.sp }
                )
            )

            val textColor by animateColorAsState(
                targetValue = when {
                    // A selected tab at position 1 gets vipColor and any other selected position
                    // gets primary; for example, index 0 selected shows primary text.
                    isSelected -> when (i == 1) {
                        true -> ArticleTheme.colors.vipColor
                        else -> ArticleTheme.colors.primary
                    }

                    else -> ArticleTheme.colors.textPrimary
                }
            )

            // Index 0 uses primary at 10% alpha and every other index uses vipColor at 10%, but
            // this tint is only painted when the tab is selected.
            val selectedBg = when (i == 0) {
                true -> ArticleTheme.colors.primary.copy(alpha = 0.1f)
                else -> ArticleTheme.colors.vipColor.copy(alpha = 0.1f)
            }

            // clip comes first so the background and click indication stay inside the rounded
            // shape, and weight(1f) from the outer Row splits the width equally.
            Modifier.clip(RoundedCornerShape(12.dp)).fillMaxWidth().background(
                color = if (isSelected) selectedBg else ArticleTheme.colors.bg,
            ).weight(1f).clickable {
                onSelected(i)
            }.run {
                Row(
                    modifier = this,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = storeTitle[i],
                        modifier = Modifier.padding(vertical = 12.dp),
                        color = textColor,
                        fontSize = fontSize,
                        fontWeight = if (isSelected) FontWeight.Bold else null
                    )
                }
            }
        }
    }
}
