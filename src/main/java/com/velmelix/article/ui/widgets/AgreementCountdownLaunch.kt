/*
 * Runs the agreement countdown on Dispatchers.IO and suspends the caller until all five ticks
 * finish.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AgreementCountdownLaunch(
    private val countDown: MutableState<Int>,
) {
    suspend operator fun invoke() {
        // The MutableState writes therefore happen off the main thread.
        withContext(Dispatchers.IO) {
            AgreementCountdownCoroutine(countDown).invoke()
        }
    }
}
