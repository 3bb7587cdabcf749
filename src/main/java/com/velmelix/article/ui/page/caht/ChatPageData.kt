/*
 * Chat settings, each delegated to SharedPref under its own key.
 */
package com.velmelix.article.ui.page.caht

import com.velmelix.article.utils.MemberUtil
import com.velmelix.article.utils.SharedPref

object ChatPageData {
    var chatId: String by SharedPref("chat_id", "")
    var isOnceChat: Boolean by SharedPref("is_once_chat", false)
    var chatNum: Int by SharedPref("chat_num", 5)
    var chatTime: Long by SharedPref("chat_time", 0L)
    val isAd: Boolean by SharedPref("is_ad", false)
    /**
     * The default is true only when MemberUtil.vip is true; a null value gives false.
     */
    var isVip: Boolean by SharedPref("isVip", MemberUtil.vip == true)
}
