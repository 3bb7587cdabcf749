/*
 * Sets the shared vipType state to 1 when invoked.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.runtime.MutableState

class SetVipTypeOne(private val vipType: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        vipType.value = 1
    }
}
