/*
 * Holds the settings screen state in Compose state so readers recompose whenever viewStates is
 * replaced; init copies the default state with three preset colours.
 */
package com.velmelix.article.ui.page.setting

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SettingViewModel @Inject constructor(

) : ViewModel() {
    /**
     * The private setter leaves outside code read-only; changes happen by assigning a copy here.
     */
    var viewStates: SettingViewStates by mutableStateOf(SettingViewStates())
        private set

    init {
        viewStates = viewStates.copy(
            colors = arrayListOf(Color(0xff0251ff), Color(0xff9dd3a8), Color(0xffffd800))
        )
    }

    fun dispatch(settingViewAction: SettingViewAction) {
    }
}
