/*
 * Marks the voucher page as loading by setting VoucherObj.loadingState to true.
 */
package com.velmelix.article.ui.page.voucher

object StartLoading : () -> Unit {
    override fun invoke() {
        VoucherObj.loadingState = true
    }
}
