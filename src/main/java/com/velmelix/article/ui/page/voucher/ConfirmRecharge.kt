/*
 * Finishes a successful recharge: hides the payment dialog at once, then inside the caller's scope
 * shows the success toast, clears the loading flag and refetches the user.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.runtime.MutableState
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.utils.BmobUtil
import com.velmelix.article.utils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfirmRecharge(
    private val scope: CoroutineScope,
    private val payShow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        payShow.value = false
        scope.launch {
            showToast("充值成功")
            VoucherObj.loadingState = false
            // Any fetch result, null included, replaces MeObj's user data.
            BmobUtil.fetchUser({ MeObj.articleUserData.value = it })
        }
    }
}
