/*
 * Holds the voucher page's UI state: the vouchers to show, empty by default.
 */
package com.velmelix.article.ui.page.voucher

data class VoucherViewStates(
    val list: List<Voucher> = emptyList(),
)
