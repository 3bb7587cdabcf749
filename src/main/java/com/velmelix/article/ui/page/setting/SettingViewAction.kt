/*
 * Declares the actions passed to SettingViewModel.dispatch, one object per setting.
 */
package com.velmelix.article.ui.page.setting

sealed class SettingViewAction {
    //日夜模式
    object IsNight : SettingViewAction()

    //广告
    object IsAd : SettingViewAction()
}
