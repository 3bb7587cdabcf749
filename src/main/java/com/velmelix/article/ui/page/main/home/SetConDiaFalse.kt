/*
 * Callback that hides the dialog tied to conDia by setting it false.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.runtime.MutableState

internal class SetConDiaFalse(
    private val conDia: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        conDia.value = false
    }
}
