/*
 * Shows a full-screen loading indicator: a looping Lottie animation from a raw resource, centered
 * but raised above the middle.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.egg404.template.R
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LoadState() {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The composition loads asynchronously and stays null until ready, so the first frames
        // draw nothing.
        val result by rememberLottieComposition(
            LottieCompositionSpec.RawRes(
                R.raw.loading
            )
        )
        // Int.MAX_VALUE iterations keeps progress looping while this stays composed.
        val state by animateLottieCompositionAsState(result, iterations = Int.MAX_VALUE)
        // The 180dp bottom padding lifts the 100dp animation above the Column's vertical center.
        LottieAnimation(result, state, modifier = Modifier
            .padding(bottom = 180.dp)
            .size(100.dp))
    }
}
