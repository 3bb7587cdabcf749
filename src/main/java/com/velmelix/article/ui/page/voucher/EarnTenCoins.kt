/*
 * Spends 10 ad coins through JtbPay.payEarning. Only when its first callback gets null does it
 * fetch the user, move their expire time twelve hours later and save it. A successful save clears
 * VoucherObj.loadingState, shows a success toast and publishes the user to MeObj.articleUserData.
 */
package com.velmelix.article.ui.page.voucher

import cn.bmob.v3.datatype.BmobDate
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import com.blankj.utilcode.util.TimeUtils
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.utils.BmobUtil
import com.velmelix.article.utils.JtbPay
import com.velmelix.article.utils.showToast
import java.util.Date

object EarnTenCoins : () -> Unit {

    override fun invoke() {
        JtbPay.payEarning(10.0f, {
            if (it == null) {
                BmobUtil.fetchUser({ data ->
                    val l = TimeUtils.string2Millis(data?.expire?.date ?: TimeUtils.millis2String(System.currentTimeMillis())) + 3600000L * 12
                    // l is the stored expire time, or now if unset, plus 3600000 ms times 12
                    // (twelve hours); e.g. 08:00 becomes 20:00.
                    data?.expire = BmobDate(Date(l))
                    data?.update(object : UpdateListener() {
                        override fun done(e: BmobException?) {
                            if (e == null) {
                                VoucherObj.loadingState = false
                                showToast("兑换成功")
                                MeObj.articleUserData.value = data
                            }
                        }
                    })
                })
            }
        }, {
            // Reached when the coin balance is too low; loadingState is cleared here as well.
            showToast("您的广告币不足")
            VoucherObj.loadingState = false
        })
    }

}
