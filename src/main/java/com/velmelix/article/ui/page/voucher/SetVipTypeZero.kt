/*
 * Sets the shared vipType state to 0 when invoked.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.runtime.MutableState

class SetVipTypeZero(private val vipType: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        vipType.value = 0
    }
}
