/*
 * Clears the loading flag and opens the wxpay route with {money} replaced by the result of
 * getNoMoreThanTwoDigits, or by "0" when that returns null.
 */
package com.velmelix.article.ui.page.voucher

import androidx.navigation.NavHostController
import com.velmelix.article.utils.getNoMoreThanTwoDigits

class NavigateToWxPay(private val navCtrl: NavHostController) : () -> Unit {
    override fun invoke() {
        VoucherObj.loadingState = false
        navCtrl.navigate("wxpay/{money}".replace("{money}", getNoMoreThanTwoDigits(VoucherObj.money.value) ?: "0"))
    }
}
