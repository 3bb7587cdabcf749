package com.velmelix.article.ui.page.setting

import androidx.compose.runtime.MutableState

/**
 * Click handler that always passes true with the given agreement state to
 * SettingPage1.setAgreement.
 */
class AgreementOnClick(private val agreement: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = SettingPage1.setAgreement(agreement, true)
}
