/*
 * Back icon for the agreement dialog, drawn 20dp and tinted with the theme's primary text colour.
 * Clicking it runs AgreementTextVisibleAction, which sets textVis to true and so reverses what
 * AgreementLinkClick does when a link is tapped.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import cn.egg404.template.R
import com.velmelix.article.theme.ArticleTheme

internal class AgreementIconContent(
    private val textVis: MutableState<Boolean>,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Icon(
            painterResource(R.mipmap.back), null,
            modifier = Modifier
                .size(20.dp)
                .clickable(onClick = remember(textVis) { AgreementTextVisibleAction(textVis) }),
            tint = ArticleTheme.colors.textPrimary
        )
    }
}
