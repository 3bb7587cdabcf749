/*
 * Renders the "me" tab. When MeObj.articleUserData holds no user, the page shows only a
 * third-party login prompt; otherwise it shows a profile card, a recharge button and two bordered
 * menu groups that navigate by route strings. A login tap is blocked while HomePageData.browseOnly
 * is set; otherwise it raises MeObj.loadingState and starts BmobUtil.login from the current
 * Activity. Visibility of the two WeiXin dialogs lives in remembered local flags, while the user
 * data and the loading flag are shared through MeObj.
 */
package com.velmelix.article.ui.page.main.me

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.egg404.template.R
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.theme.yellow
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.widgets.LayoutContainer
import com.velmelix.article.ui.widgets.LoadingDialog
import com.velmelix.article.ui.widgets.MeItem
import com.velmelix.article.ui.widgets.MessageCard
import com.velmelix.article.ui.widgets.Partition
import com.velmelix.article.ui.widgets.SecondIconButton
import com.velmelix.article.ui.widgets.TitleBar
import com.velmelix.article.ui.widgets.WeiXinDialog
import com.velmelix.article.ui.widgets.WeiXinProDialog
import com.velmelix.article.utils.BmobUtil
import com.velmelix.article.utils.showToast

@Composable fun MePage(navCtrl:NavHostController, model:MeViewModel = hiltViewModel()) {
    LayoutContainer{
        val context = LocalContext.current
        // The loading dialog follows the shared MeObj.loadingState flag; this page sets the flag
        // before login but never clears it itself.
        if (MeObj.loadingState) LoadingDialog(MeObj.loadingState)
        // With no user data, the login prompt is the whole page, and the return below skips all
        // profile UI for that composition.
        if (MeObj.articleUserData.value == null) {
            Login(navCtrl) {
                // In browse-only mode a tap only shows a toast and sets HomePageData.o, then
                // returns before the loading flag or the login call.
                if (HomePageData.browseOnly) {
                    "请同意用户协议之后再使用".showToast()
                    HomePageData.o = true
                    return@Login
                }
                MeObj.loadingState = true
                // Requires the composition to be hosted by an Activity, since the context is cast
                // to one before it is handed to BmobUtil.login.
                BmobUtil.login(context as Activity)
            }
            return@LayoutContainer
        }
        // These flags are remembered only after the login branch, so they exist only while a user
        // is present; each dialog's dismiss callback sets its own flag back to false.
        var weixinDialog by remember { mutableStateOf(false) }
        var weixinProDialog by remember{ mutableStateOf(false) }
        if (weixinDialog) WeiXinDialog{weixinDialog = false}
        if (weixinProDialog) WeiXinProDialog{weixinProDialog = false}
        Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
            Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
                TitleBar(Modifier.weight(1F))
                // Tapping the message icon only shows a toast.
                Icon(painterResource(R.mipmap.message), null, Modifier.padding(end = 16.dp).size(25.dp).clickable {
                    "我的消息".showToast()
                }, ArticleTheme.colors.tGray)
            }
            LazyColumn {
                item {
                    // uName is seeded once from the username (empty string if absent), and
                    // remember has no key, so a later change to articleUserData from elsewhere
                    // does not update it; only the fetchUser callback below does.
                    var uName by remember { mutableStateOf(MeObj.articleUserData.value?.username ?: "") }
                    MeObj.articleUserData.value?.apply {
                        // The first lambda opens the same "voucher" route as the recharge button;
                        // the trailing lambda refreshes the user from BmobUtil.
                        MessageCard(uName, senior, videoAd, jtb, {
                            navCtrl.navigate("voucher")
                        }) {
                            // A null result is dropped without feedback; a non-null user replaces
                            // the shared user data and the shown name, then a toast confirms.
                            BmobUtil.fetchUser({
                                if (it == null) return@fetchUser
                                MeObj.articleUserData.value = it
                                uName = it.username
                                "修改成功".showToast()
                            })
                        }
                    }
                    SecondIconButton("充值", R.mipmap.member, color = yellow, modifier = Modifier.padding(top = 12.dp), onClicked = {
                        navCtrl.navigate("voucher")
                    })
                }
                item {}
                item {
                    // Each menu group is a rounded, bordered column whose rows are separated by
                    // Partition spacers.
                    Column(Modifier.fillMaxWidth()
                        .border(BorderStroke(1.dp, ArticleTheme.colors.bGray), RoundedCornerShape(12.dp))
                        .padding(horizontal = 16.dp, vertical = 8.dp)) {
                        MeItem(icon = R.mipmap.jts, title = "制作模板") {
                            navCtrl.navigate("templateutil")
                        }
                        Partition(Modifier.padding(vertical = 8.dp))
                        MeItem(icon = R.mipmap.jts, title = "我的购买") {
                            navCtrl.navigate("template")
                        }
                    }
                }
                item { }
                item {
                    Column(Modifier.fillMaxWidth()
                        .border(BorderStroke(1.dp, ArticleTheme.colors.bGray), RoundedCornerShape(12.dp))
                        .padding(horizontal = 16.dp, vertical = 8.dp)) {
                        MeItem(icon = R.mipmap.jts, title = "设置") {
                            navCtrl.navigate("setting")
                        }
                        Partition(Modifier.padding(vertical = 8.dp))
                        MeItem(icon = R.mipmap.jts, title = "关于") {
                            navCtrl.navigate("about")
                        }
                        Partition(Modifier.padding(vertical = 8.dp))
                        // These two rows only set local flags, which show the matching dialog at
                        // the top of the page on the next recomposition.
                        MeItem(icon = R.mipmap.jts, title = "关注公众号") {
                            weixinDialog = true
                        }
                        Partition(Modifier.padding(vertical = 8.dp))
                        MeItem(icon = R.mipmap.jts, title = "关注小程序") {
                            weixinProDialog = true
                        }
                    }
                    Spacer(Modifier.height(80.dp))
                }
            }
        }
    }
}

/**
 * Centered login prompt with a title, a divider and a QQ icon; all click handling, including the
 * browse-only gate, comes from the caller through loginClick.
 */
@Composable fun Login(navCtrl:NavHostController, loginClick:() -> Unit) {
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
            Text("第三方登录", color = ArticleTheme.colors.textPrimary, fontSize = 22.sp)
            Divider(Modifier.padding(vertical = 16.dp).height(0.8.dp), ArticleTheme.colors.bGray)
            // The icon is the only clickable element in the prompt and calls loginClick directly
            // on each tap.
            Icon(painter = painterResource(R.mipmap.qq_login), contentDescription = null, modifier = Modifier.padding(bottom = 30.dp).clickable(onClick = loginClick), tint = ArticleTheme.colors.primary)
        }
    }
}
