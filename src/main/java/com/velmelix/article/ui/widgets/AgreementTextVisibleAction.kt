/*
 * Click handler that sets textVis back to true; the back icon uses it.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState

internal class AgreementTextVisibleAction(
    private val textVis: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setTextVis(textVis, true)
    }
}
