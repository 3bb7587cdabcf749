/*
 * Bmob row recording a template order with remark, user id and name.
 */
package com.velmelix.article.data.bean

import cn.bmob.v3.BmobObject

data class OrderForm(
    val template: String,
    //订单备注
    val bz: String,
    //用户id
    val userid: String,
    //模板名称
    val name: String
): BmobObject()
