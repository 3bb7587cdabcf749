/*
 * Handles a check change on voucher item i and first stores the new state in isE. When the item is
 * checked, it adds the item's newMoney to VoucherObj.money and appends a token followed by ";" to
 * stores. When it is unchecked, it subtracts the same amount and applies -= to stores with that
 * same token.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.runtime.MutableState
import com.velmelix.article.common.App

class ToggleVipItem(private val i: Int, private val jtb: Float, private val isE: MutableState<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(boolean: Boolean) {
        isE.value = boolean
        // Items whose type contains "vip" use their type as the token and also drive isVouVip.
        // Other items use jtb as text, so 12f gives "12.0;".
        if (App.voucherData[i].type.contains("vip")) {
            if (isE.value) {
                VoucherObj.stores += App.voucherData[i].type + ";"
                VoucherObj.isVouVip.value = true
                VoucherObj.money.value += App.voucherData[i].newMoney
            } else {
                VoucherObj.isVouVip.value = false
                VoucherObj.money.value -= App.voucherData[i].newMoney
                VoucherObj.stores -= (App.voucherData[i].type + ";")
            }
        } else {
            if (isE.value) {
                VoucherObj.stores += jtb.toString() + ";"
                VoucherObj.money.value += App.voucherData[i].newMoney
            } else {
                VoucherObj.stores -= (jtb.toString() + ";")
                VoucherObj.money.value -= App.voucherData[i].newMoney
            }
        }
    }
}
