/*
 * Suspending callback for a failed recharge: shows a failure toast and clears
 * VoucherObj.loadingState.
 */
package com.velmelix.article.ui.page.voucher

import com.velmelix.article.utils.showToast
import kotlinx.coroutines.CoroutineScope

object RechargeFailedHandler : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        showToast("充值失败")
        VoucherObj.loadingState = false
    }

}
