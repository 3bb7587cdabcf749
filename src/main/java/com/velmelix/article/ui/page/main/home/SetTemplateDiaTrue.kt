/*
 * Callback that sets templateDia to true when invoked and never clears it.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.runtime.MutableState

internal class SetTemplateDiaTrue(
    private val templateDia: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        templateDia.value = true
    }
}
