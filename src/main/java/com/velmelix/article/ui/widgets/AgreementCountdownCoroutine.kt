/*
 * Suspending countdown that lowers the shared state by one each second, five times in all.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class AgreementCountdownCoroutine(
    private val countDown: MutableState<Int>,
) {
    suspend operator fun invoke() {
        // If the state starts at 5, it reads 4, 3, 2, 1, 0 over about five seconds.
        repeat(5) {
            delay(1000)
            val nextValue = getCountDown(countDown) - 1
            setCountDown(countDown, nextValue)
        }
    }
}
