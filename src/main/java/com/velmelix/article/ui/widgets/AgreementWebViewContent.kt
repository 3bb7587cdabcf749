/*
 * Web pane of the agreement dialog: shows the accompanist WebView driven by webState, clipped to
 * 16dp rounded corners and given the same 220dp scrollable height as the text pane.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.google.accompanist.web.WebView
import com.google.accompanist.web.WebViewState

internal class AgreementWebViewContent(
    private val webState: WebViewState,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        WebView(
            webState,
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .height(220.dp)
                .verticalScroll(rememberScrollState()),
            onCreated = AgreementWebViewSettings,
        )
    }
}
