/*
 * Keeps home-page values in a process-wide singleton. Only selTem is Compose state, so changing
 * bottomType or fileDetail does not trigger recomposition.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object HomeObj{
    var selTem: MutableState<Boolean> = mutableStateOf(false)
    var bottomType: Int = 0
    var fileDetail: String = ""
}
