/*
 * Click handler that copies the current content text to the clipboard through EggUtil with a
 * confirmation toast when a Bmob user is logged in; otherwise it shows a login toast, pops the
 * back stack and navigates to the "me" route.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import cn.bmob.v3.BmobUser

import com.velmelix.article.MyApp
import com.velmelix.article.utils.BmobUtil
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.showToast

internal class CopyContentAction(
    private val navCtrl: NavHostController,
    private val content: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (!BmobUser.isLogin()) {
            showToast("请登录")
            navCtrl.popBackStack()
            navCtrl.navigate("me")
        } else if ((BmobUtil.getUser().senior)) {
            EggUtil.copyText(MyApp.CONTEXT, content.value)
            showToast("已复制")
        } else {
            EggUtil.copyText(MyApp.CONTEXT, content.value)
            showToast("已复制")
        }
    }
}
