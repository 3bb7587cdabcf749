/*
 * Immutable snapshot of the home screen, replaced whole via copy on each reload.
 */
package com.velmelix.article.ui.page.main.home

import java.io.File
import java.util.ArrayList

data class HomeViewStates(
    val templates: ArrayList<File> = arrayListOf(),
)
