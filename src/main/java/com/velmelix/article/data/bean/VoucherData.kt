/*
 * Value record of one voucher's original and discounted prices, type, name and flag.
 */
package com.velmelix.article.data.bean

data class VoucherData(
    val oldMoney: Float,// 原价
    val newMoney: Float, // 折后价
    val type: String, // 优惠类型，满减等等
    val name: String,
    val weight: Boolean
)
