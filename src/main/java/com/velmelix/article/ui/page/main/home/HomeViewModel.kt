/*
 * Holds the home screen's template list as Compose state, rebuilt from the template folder
 * whenever UpdateTem is dispatched.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel

import com.velmelix.article.common.AppPath

import java.io.File

import javax.inject.Inject

@HiltViewModel
class HomeViewModel @Inject constructor() : ViewModel() {
    var viewStates by mutableStateOf(HomeViewStates())
        private set

    fun dispatch(action: HomeViewAction) {
        when (action) {
            HomeViewAction.UpdateTem -> updateTem()
        }
    }

    private fun updateTem() {
        // A missing or unreadable folder makes listFiles return null, which becomes an empty list.
        val list = AppPath.TEMPLATE.listFiles()?.toCollection(ArrayList<File>()) ?: arrayListOf()
        if (list.size > 1) {
            // False sorts before true, so that file goes last; the reverse below puts it first:
            // [a, 学生检讨.alr, b] ends as [学生检讨.alr, b, a].
            list.sortBy {
                "学生检讨.alr" == it.name
            }
        }
        list.reverse()
        // Assigning a new copy rather than mutating the list is what triggers recomposition.
        viewStates = viewStates.copy(templates = list)
    }
}
