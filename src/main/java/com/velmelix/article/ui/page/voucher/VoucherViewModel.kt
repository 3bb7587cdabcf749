/*
 * Holds the voucher page's view state and fills it once, at construction, with a fixed list of six
 * vouchers.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class VoucherViewModel @Inject constructor() : ViewModel() {

    /**
     * The value is backed by Compose state, so composables that read it recompose after each
     * reassignment. The private setter keeps reassignment inside this class.
     */
    var viewStates: VoucherViewStates by mutableStateOf(VoucherViewStates())
        private set

    init {
        // copy replaces only the list and keeps every other field at its default. Each money value
        // stays a string, such as "6.66".
        viewStates = viewStates.copy(
            list = listOf(
                Voucher(money = "6.66", title = "永久会员"),
                Voucher(money = "1", title = "10检讨币"),
                Voucher(money = "5", title = "50检讨币"),
                Voucher(money = "10", title = "100检讨币"),
                Voucher(money = "20", title = "200检讨币"),
                Voucher(money = "50", title = "500检讨币"),
            ),
        )
    }

}
