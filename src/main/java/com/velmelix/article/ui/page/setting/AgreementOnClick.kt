package com.velmelix.article.ui.page.setting

import androidx.compose.runtime.MutableState

/**
 * Click handler that always sets the given agreement state to true.
 */
class AgreementOnClick(private val agreement: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { agreement.value = true }
}
