/*
 * Opens the payment dialog only for a non-zero amount; when money is exactly 0f it shows a
 * choose-an-item toast instead.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.runtime.MutableState
import com.velmelix.article.utils.showToast

class PayClick(private val payShow: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        if (VoucherObj.money.value == 0f) showToast("请选择要购买的物品") else payShow.value = true
    }
}
