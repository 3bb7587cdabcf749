/*
 * Resets the voucher selection by zeroing money and emptying stores, then pops one entry off the
 * back stack.
 */
package com.velmelix.article.ui.page.voucher

import androidx.navigation.NavHostController

class ResetVoucherAndBack(private val navCtrl: NavHostController) : () -> Unit {
    override fun invoke() {
        VoucherObj.money.value = 0f
        VoucherObj.stores = ""
        navCtrl.popBackStack()
    }
}
