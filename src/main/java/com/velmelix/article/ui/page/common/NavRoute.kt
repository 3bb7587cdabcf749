/*
 * Defines the navigation destinations, each pairing a route string from RouteName with a display
 * label and a drawable resource id.
 */
package com.velmelix.article.ui.page.common

import cn.egg404.template.R

sealed class NavRoute(
    var routeName: String,
    var label: String,
    var icon: Int

) {
    object Home : NavRoute(RouteName.HOME, "生成", R.mipmap.home)
    object Store : NavRoute(RouteName.STORE, "模板", R.mipmap.store)
    object Me : NavRoute(RouteName.ME, "个人", R.mipmap.me)

}
