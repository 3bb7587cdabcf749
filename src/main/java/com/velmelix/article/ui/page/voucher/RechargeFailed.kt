/*
 * Reports a failed recharge: inside the caller's scope it shows the failure toast and clears the
 * loading flag, leaving the selection and amount untouched.
 */
package com.velmelix.article.ui.page.voucher

import com.velmelix.article.utils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RechargeFailed(private val scope: CoroutineScope) : () -> Unit {
    override fun invoke() {
        scope.launch {
            showToast("充值失败")
            VoucherObj.loadingState = false
        }
    }
}
