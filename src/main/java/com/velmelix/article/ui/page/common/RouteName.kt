/*
 * Holds the route strings used for navigation. Parameterized routes put argument names from
 * Arguments inside braces, which is the placeholder syntax Navigation Compose matches. For
 * example, ARTICLE expands to "article/{content}/{primary}/{sel_name}/{size}", so a caller must
 * fill all four segments in that order.
 */
package com.velmelix.article.ui.page.common

object RouteName {
    //首页
    const val HOME = "home"
    //商城
    const val STORE = "store"
    //个人
    const val ME = "me"
    //管理
    const val MANAGER = "manager"
    //欢迎页
    const val WELCOME = "welcome"
    //设置
    const val SETTING = "setting"
    //关于
    const val ABOUT = "about"
    //文章
    const val ARTICLE = "article/{${Arguments.CONTENT}}/{${Arguments.PRIMARY}}/{${Arguments.SEL_NAME}}/" +
            "{${Arguments.SIZE}}"
    //微信支付
    const val WXPAY = "wxpay/{${Arguments.MONEY}}"
    //模板页面
    const val TEMPLATE = "template"
    //可视化制作
    const val VISUALMAKE = "visualmake/{${Arguments.MAKE_NAME}}"
    //模板工具页面
    const val TEMPLATEUTIL = "templateutil"
    //搜索页面
    const val SEARCH = "search"
    //激活码
    const val VOUCHER = "voucher"
    //我的收益
    const val INCOME = "income"
    /**
     * Argument keys shared by the route patterns above, so each placeholder and any lookup that
     * uses the same constant stay in step when a key is renamed.
     */
    object Arguments {
        const val CONTENT = "content"
        const val PRIMARY = "primary"
        const val SEL_NAME = "sel_name"
        const val SIZE = "size"
        const val MONEY = "money"
        const val MAKE_NAME = "make_name"
    }

}
