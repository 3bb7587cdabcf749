/*
 * Holds ready-made composable lambdas for dialog slots: Chinese text labels for form fields and
 * for confirm and cancel buttons, a sample sheet body, and a small loading card. Each value is a
 * stateless lambda kept on a singleton, so the same instance is reused wherever it is passed.
 * Lambdas typed with a RowScope receiver can only be invoked inside a Row-based slot, while the
 * plain ones fit any slot. Colored labels read ArticleTheme.colors each time they compose.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.velmelix.article.theme.ArticleTheme

object DialogSlots {
    /**
     * Fills all the space it is given, and the empty clickable makes the whole area handle taps
     * without doing anything. The inner text is aligned to the bottom, overriding the Box's
     * TopStart default.
     */
    internal val sampleSheetContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clickable { },
            contentAlignment = Alignment.TopStart
        ) {
            // The text is a 300 dp cyan strip reading roughly "show your own content". Because
            // background comes after height in the chain, the cyan fills the whole strip, not just
            // the glyphs.
            Text(text = "显示自己的内容", modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .clickable { }
                .align(Alignment.BottomCenter)
                .background(Color.Cyan))
        }
    }

    /**
     * Same content as editConfirmLabel. The RowScope receiver matches a Row-based content slot.
     */
    internal val inputConfirmLabel: @Composable (RowScope.() -> Unit) = {
        Text(text = "确定", color = ArticleTheme.colors.white)
    }

    /**
     * The cancel label uses the theme primary color, unlike the white confirm labels, and also
     * needs a RowScope.
     */
    internal val inputCancelLabel: @Composable (RowScope.() -> Unit) = {
        Text(text = "取消", color = ArticleTheme.colors.primary)
    }

    /**
     * These plain labels are usable in any slot. Each is a fixed Chinese string: name, author, and
     * three input prompts.
     */
    internal val nameLabel: @Composable () -> Unit = {
        Text(text = "名字")
    }

    internal val authorLabel: @Composable () -> Unit = {
        Text(text = "作者")
    }

    internal val qqLabel: @Composable () -> Unit = {
        Text(text = "输入QQ号")
    }

    internal val versionNameLabel: @Composable () -> Unit = {
        Text(text = "输入版本名")
    }

    internal val versionCodeLabel: @Composable () -> Unit = {
        Text(text = "输入版本号")
    }

    /**
     * Identical to inputConfirmLabel but a separate lambda instance, so either can change without
     * affecting the other.
     */
    internal val editConfirmLabel: @Composable (RowScope.() -> Unit) = {
        Text(text = "确定", color = ArticleTheme.colors.white)
    }

    /**
     * A fixed 120 by 80 dp card with 8 dp rounded corners over 0x88000000, a semi-transparent
     * black. It centers its child on both axes.
     */
    internal val loadingContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .width(120.dp)
                .height(80.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0x88000000)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // No progress value is passed, so the bar is indeterminate. The 16 dp horizontal
            // padding keeps it clear of the card's rounded edges.
            LinearProgressIndicator(
                color = ArticleTheme.colors.primary
                ,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
    }
}
