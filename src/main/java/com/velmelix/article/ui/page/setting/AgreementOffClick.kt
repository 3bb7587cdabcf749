package com.velmelix.article.ui.page.setting

import androidx.compose.runtime.MutableState

/**
 * Click handler that always sets the given agreement state to false.
 */
class AgreementOffClick(private val agreement: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { agreement.value = false }
}
