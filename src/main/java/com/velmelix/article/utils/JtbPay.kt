/*
 * Changes the current Bmob user's jtb and videoAd balances and saves the change through
 * user.update. pay and payEarning subtract and call broke without saving when the result goes
 * below zero. earning adds with no check. Results reach the caller through callDone.
 */
package com.velmelix.article.utils

import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import com.velmelix.article.data.bean.ArticleUserData

object JtbPay {
    fun pay(jtb: Float, callDone: (BmobException?) -> Unit, broke: () -> Unit) {
        val user = BmobUser.getCurrentUser(ArticleUserData::class.java)
        user.jtb = user.jtb - jtb
        // With a balance of 5 and a cost of 8, the result is -3, so broke runs and no update is
        // sent.
        if (user.jtb < 0) {
            broke.invoke()
            return
        }
        user.update(object : UpdateListener() {
            override fun done(e: BmobException?) {
                callDone(e)
                // The user is fetched again after every update, whether or not it failed.
                BmobUtil.fetchUser { }
            }
        })
    }

    /**
     * Works like pay but on videoAd, and it does not fetch the user again.
     */
    fun payEarning(ad: Float, callDone: (BmobException?) -> Unit, broke: () -> Unit) {
        val user = BmobUser.getCurrentUser(ArticleUserData::class.java)
        user.videoAd = user.videoAd - ad
        if (user.videoAd < 0) {
            broke.invoke()
            return
        }
        user.update(object : UpdateListener() {
            override fun done(e: BmobException?) {
                callDone(e)
            }
        })
    }

    fun earning(ad: Float, callDone: (BmobException?) -> Unit) {
        val user = BmobUser.getCurrentUser(ArticleUserData::class.java)
        user.videoAd = user.videoAd + ad
        user.update(object : UpdateListener() {
            override fun done(e: BmobException?) {
                callDone(e)
            }
        })
    }
}
