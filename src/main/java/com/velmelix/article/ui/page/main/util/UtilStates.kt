/*
 * UI state holding the parsed tool list, empty until a fetch succeeds.
 */
package com.velmelix.article.ui.page.main.util

import com.velmelix.article.data.bean.SmallData

data class UtilStates(val funList: ArrayList<SmallData> = arrayListOf())
