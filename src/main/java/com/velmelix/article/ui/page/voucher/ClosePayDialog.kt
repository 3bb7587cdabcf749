/*
 * Hides the payment dialog by setting the shared payShow state to false.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.runtime.MutableState

class ClosePayDialog(private val payShow: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        payShow.value = false
    }
}
