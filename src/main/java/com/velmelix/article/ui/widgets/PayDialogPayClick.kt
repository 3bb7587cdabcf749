/*
 * Runs start and payClick, then calls PayUtil.payV2 with the amount, both result callbacks and
 * VoucherObj.stores.
 */
package com.velmelix.article.ui.widgets

import com.velmelix.article.ui.page.voucher.VoucherObj
import com.velmelix.article.utils.pay.PayUtil

class PayDialogPayClick(private val start: () -> Unit, private val money : String, private val payClick : () -> Unit, private val success : () -> Unit, private val error : () -> Unit) : () -> Unit {
    override fun invoke() {
        start()
        // For example "5" becomes "5.0"; text that is not a number throws here, after start has
        // run.
        val amount = money.toFloat().toString()
        payClick()
        PayUtil.payV2(amount, success, error, VoucherObj.stores)
    }
}
