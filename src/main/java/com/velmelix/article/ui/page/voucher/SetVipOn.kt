/*
 * Sets the shared isVip state to true when invoked.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.runtime.MutableState

class SetVipOn(private val isVip: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isVip.value = true
    }
}
