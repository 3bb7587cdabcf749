package com.velmelix.article.common

import android.app.Application
import com.velmelix.article.data.bean.VoucherData

/**
 * The app's plain settings: ids, links and plan prices that no other file gives.
 */
object App {
    // The Application, set first in MyApp.onCreate
    lateinit var app: Application

    // QQ group key (EggUtil.joinQQGroup)
    const val qunKey = "QUN_KEY_PLACEHOLDER"

    // WeChat open platform app id and merchant id
    const val appid = "WX_APPID_PLACEHOLDER"
    const val mchid = "WX_MCHID_PLACEHOLDER"

    // QQ connect app id (Tencent.createInstance) and Bmob application key (Bmob.initialize)
    const val qqAppId = "QQ_APPID_PLACEHOLDER"
    const val bmobKey = "BMOB_KEY_PLACEHOLDER"

    // The template maker's tutorial
    const val video = "https://maker.example/video"

    // The handwriting plugin (com.shanhe.article): lowest versionCode and where to get it
    const val fontVersion = 1
    const val fontUrl = "https://maker.example/plugin"

    // Ad-or-share dialog text and the text shared with the invite link
    const val adC = "观看一次广告或分享一次即可使用此功能"
    const val shareText = "我在用这个App写文章，快来一起用吧"

    // [0] and [1] are the two plans ("vip", "vipmonth"); add-ons from [2]
    val voucherData = listOf(
        VoucherData(48f, 28f, "vip", "永久会员", true),
        VoucherData(12f, 6f, "vipmonth", "月度会员", false),
        VoucherData(3f, 1f, "jtb10", "10检讨币", false),
        VoucherData(5f, 2f, "ad20", "20次导入", false),
    )
}
