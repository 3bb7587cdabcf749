package com.velmelix.article.ui.page.voucher

import androidx.compose.runtime.mutableStateOf

/**
 * Singleton of shared voucher page state; only the values backed by mutableStateOf trigger
 * recomposition when they change.
 */
object VoucherObj {
    var reward = false

    var money = mutableStateOf(0f)

    var isVouVip = mutableStateOf(false)

    var stores = ""

    var consumeTotal = 0f

    private val loadingStateHolder = mutableStateOf(false)

    /**
     * Wraps the private holder so callers read and write a plain Boolean.
     */
    var loadingState: Boolean
        get() = loadingStateHolder.value
        set(value) {
            loadingStateHolder.value = value
        }
}
