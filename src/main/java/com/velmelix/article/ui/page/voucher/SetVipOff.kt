/*
 * Sets the shared isVip state to false when invoked.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.runtime.MutableState

class SetVipOff(private val isVip: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isVip.value = false
    }
}
