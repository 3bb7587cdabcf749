/*
 * Works out VIP status from the login state and the user data held in MeObj.
 */
package com.velmelix.article.utils

import cn.bmob.v3.BmobUser
import com.blankj.utilcode.util.TimeUtils
import com.velmelix.article.data.bean.ArticleUserData
import com.velmelix.article.ui.page.main.me.MeObj

object MemberUtil {
    // true: VIP, false: not VIP, null: not logged in
    val vip: Boolean?
        @JvmName("vip") get() = getVip()

    fun getVip(): Boolean? {
        return try {
            if (BmobUser.isLogin()) {
                // A senior user counts as VIP whatever the expiry date.
                if (MeObj.articleUserData.value?.senior == true) return true
                val now = System.currentTimeMillis()
                // With no expiry date, end falls back to now, so now < end is false.
                val end = TimeUtils.string2Millis(
                    MeObj.articleUserData.value?.expire?.date
                        ?: TimeUtils.millis2String(now)
                )
                now < end
            }
            else null
        } catch (e: Exception) {
            // A parse failure gives null, the same as logged out.
            null
        }
    }
}
