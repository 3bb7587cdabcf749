/*
 * Pairs a voucher's face amount with its title, both kept as strings.
 */
package com.velmelix.article.ui.page.voucher

data class Voucher(
    val money: String, // 面值
    val title: String
)
