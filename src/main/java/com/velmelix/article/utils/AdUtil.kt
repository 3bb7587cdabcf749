/*
 * Loads a rewarded video ad and passes the ad listener's reward, expose, close and failure events
 * to the caller's optional callbacks. The listener is attached before the load starts.
 */
package com.velmelix.article.utils

import android.app.Activity
import android.content.Context
import cn.admobiletop.adsuyi.ad.ADSuyiRewardVodAd
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo
import cn.admobiletop.adsuyi.ad.error.ADSuyiError
import cn.admobiletop.adsuyi.ad.listener.ADSuyiRewardVodAdListener
import com.velmelix.article.common.AdConfig

object AdUtil {
    /**
     * 激励视频. onLoaded runs when the reward is granted, onShowed when the ad shows, onClosed when
     * it closes or fails to load.
     */
    fun playVideo(
        ctx: Context,
        onLoaded: (() -> Unit)?,
        onShowed: (() -> Unit)? = null,
        onClosed: (() -> Unit)? = null
    ) {
        // The cast requires an Activity, so any other Context throws ClassCastException before
        // anything loads.
        val ad = ADSuyiRewardVodAd(ctx as Activity)
        ad.setListener(object : ADSuyiRewardVodAdListener {
            override fun onReward(info: ADSuyiAdInfo?) {
                onLoaded?.invoke()
            }

            override fun onAdExpose(info: ADSuyiAdInfo?) {
                onShowed?.invoke()
            }

            override fun onAdClose(info: ADSuyiAdInfo?) {
                onClosed?.invoke()
            }

            override fun onAdFailed(error: ADSuyiError?) {
                showToast("广告加载失败，请稍后再试")
                // A failed load also calls onClosed, so the caller's close handling runs whether
                // the ad finished or never appeared.
                onClosed?.invoke()
            }
        })
        ad.loadAd(AdConfig.REWARD_ID)
    }
}
