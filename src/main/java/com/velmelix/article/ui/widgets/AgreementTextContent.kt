/*
 * Agreement text pane: renders the annotated string as clickable text and routes each tap offset
 * to AgreementLinkClick, which fills webUrl and hides this pane.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

internal class AgreementTextContent(
    private val text: AnnotatedString,
    private val webUrl: MutableState<String>,
    private val textVis: MutableState<Boolean>,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        ClickableText(
            text = text,
            modifier = Modifier
                .height(220.dp)
                .verticalScroll(rememberScrollState()),
            onClick = remember(text, webUrl, textVis) { AgreementLinkClick(text, webUrl, textVis) }
        )
    }
}
