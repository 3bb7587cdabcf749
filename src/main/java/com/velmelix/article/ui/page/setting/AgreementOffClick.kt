package com.velmelix.article.ui.page.setting

import androidx.compose.runtime.MutableState

/**
 * Click handler that always passes false with the given agreement state to
 * SettingPage1.setAgreement.
 */
class AgreementOffClick(private val agreement: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = SettingPage1.setAgreement(agreement, false)
}
