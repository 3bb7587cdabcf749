/*
 * Plays a rewarded video. Its reward callback sets VoucherObj.reward and credits one coin. On
 * close, the user is refetched and a notice shown only if the reward fired; otherwise loadingState
 * is cleared.
 */
package com.velmelix.article.ui.page.voucher

import android.content.Context
import com.lxj.xpopup.XPopup
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.utils.AdUtil
import com.velmelix.article.utils.BmobUtil
import com.velmelix.article.utils.JtbPay

class PlayRewardAd(private val ctx: Context) : () -> Unit {

    override fun invoke() {
        VoucherObj.loadingState = true
        // Reset before each play so the close callback judges only this playback.
        VoucherObj.reward = false
        // Callbacks: reward granted, playback failed, ad closed
        AdUtil.playVideo(ctx, {
            VoucherObj.reward = true
            JtbPay.earning(1.0f) {}
        }, {
            VoucherObj.loadingState = false
        }, {
            if (VoucherObj.reward) {
                BmobUtil.fetchUser({ data ->
                    MeObj.articleUserData.value = data
                    XPopup.Builder(ctx).asConfirm("温馨提示", "已获得一枚广告币") {}.show()
                })
            } else {
                VoucherObj.loadingState = false
            }
        })
    }

}
