/*
 * Shows a two-column grid of tool cards and decides, on each tap, whether the user may open that
 * tool's page. UtilPage sends the Utils action to UtilViewModel and renders viewStates.funList
 * through FunItem, which passes its SmallData back to UtilPage when tapped. The tap handler packs
 * the item into a JSON object, URL-encodes it and splices it into the "small_util/{small_params}"
 * route. Items with vip set need a login and then membership, a positive videoAd balance spent
 * through JtbPay, or a rewarded video via AdUtil. The share choice copies and sends an invite text
 * instead of navigating.
 */
package com.velmelix.article.ui.page.main.util

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.bmob.v3.BmobUser
import cn.egg404.template.R
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.EncodeUtils
import com.lxj.xpopup.XPopup
import com.velmelix.article.common.App
import com.velmelix.article.data.bean.SmallData
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.ui.widgets.TitleBar
import com.velmelix.article.utils.AdUtil
import com.velmelix.article.utils.BmobUtil
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.JtbPay
import com.velmelix.article.utils.MemberUtil
import com.velmelix.article.utils.showToast

/**
 * Screen entry. navCtrl carries every route change made by the tap handler, and model defaults to
 * the Hilt-provided view model.
 */
@Composable
fun UtilPage(
    navCtrl: NavHostController,
    model: UtilViewModel = hiltViewModel(),
) {
    // This call sits directly in the composable body, so the Utils action is sent again on every
    // recomposition of UtilPage, not only once.
    model.dispatch(UtilViewAction.Utils)
    // The captured context backs every dialog, the share intent and the clipboard copy, all of
    // which are created later inside click callbacks.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ArticleTheme.colors.bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TitleBar(modifier = Modifier.padding(horizontal = 24.dp))
        // The list is read during composition, so the grid shows whatever list the view model
        // currently exposes in viewStates.
        val funList = model.viewStates.funList
        // The grid has two fixed columns with 12dp gaps in both directions, and 80dp of space is
        // left below the last row.
        LazyVerticalGrid(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 80.dp),
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The grid draws one FunItem per SmallData. Because no key is given, cells are
            // identified by their position.
            items(funList) {
                // The handler receives the same SmallData it was bound to. Everything below builds
                // the route payload first, then gates navigation on vip, login and balance.
                FunItem(small = it) { small ->
                    val smalls = small.smalls
                    //参数
                    val jso: JSONObject = JSONObject()
                    // Each entry of smalls becomes one object with name, hint, type and def. For
                    // example, an item with three inputs yields a three-element params array.
                    val ja: JSONArray = JSONArray()
                    for (i in smalls) {
                        val jo = JSONObject()
                        jo["name"] = i.name
                        jo["hint"] = i.hint
                        jo["type"] = i.type
                        jo["def"] = i.def
                        ja.add(jo)
                    }
                    // The payload mirrors SmallData without icon or smalls, so the target page
                    // gets only name, api, vip, result and params.
                    jso["name"] = small.name
                    jso["api"] = small.api
                    jso["vip"] = small.vip
                    jso["result"] = small.result
                    jso["params"] = ja
                    //参数
                    val adNum = MeObj.articleUserData.value?.videoAd ?: 0f
                    // adNum, read just above, falls back to 0f when no user data is loaded. That
                    // sends a logged-in non-member to the "VIP or ad" dialog.
                    if (small.vip) {
                        if (BmobUser.isLogin()) {
                            // Both conditions must hold for the paywall to show: the user is not a
                            // member (getVip() is false or null) and the videoAd balance is zero
                            // or less.
                            if (MemberUtil.getVip() != true && adNum <= 0) {
                                // In this outer dialog, the "开通会员" button's callback navigates to
                                // the voucher route. The "观看广告&分享" button's callback opens the
                                // nested watch-ad-or-share dialog.
                                XPopup.Builder(context).isDarkTheme(SettingPageData.isDark)
                                    .asConfirm(
                                        "温馨提示",
                                        "此功能需要VIP或者观看广告，确定继续吗",
                                        "观看广告&分享",
                                        "开通会员",
                                        {
                                            navCtrl.navigate("voucher")
                                        },
                                        {
                                            // In the nested dialog, the "分享" button shares an
                                            // invite link and the "观看广告" button plays a rewarded
                                            // video. The trailing false keeps both buttons
                                            // visible.
                                            XPopup.Builder(context)
                                                .asConfirm(
                                                    "",
                                                    App.adC,
                                                    "观看广告",
                                                    "分享",
                                                    {
                                                        //分享逻辑
                                                        val share =
                                                            App.shareText + "\n软件链接：https://share.example/pay/share.php?tk=${BmobUser.getCurrentUser().sessionToken}&id=${BmobUser.getCurrentUser().objectId}"
                                                        //分享
                                                        val i = Intent()
                                                        // The invite text joins App.shareText with a link
                                                        // carrying the current user's session token and
                                                        // objectId. It is copied to the clipboard before the
                                                        // send activity starts, so it stays available even
                                                        // if sharing is abandoned.
                                                        i.action = Intent.ACTION_SEND
                                                        i.putExtra(Intent.EXTRA_TEXT, share)
                                                        EggUtil.copyText(context, share)
                                                        "已复制邀请链接，分享得广告币".showToast()
                                                        // The type is set before startActivity so the system
                                                        // matches the intent to apps that accept plain text.
                                                        i.type = "text/plain"
                                                        context.startActivity(i);
                                                    },
                                                    {
                                                        //观看广告逻辑
                                                        try {
                                                            // The first callback marks that a reward was earned.
                                                            // The trailing callback then navigates only when
                                                            // UtilObj.isOnReward is true; otherwise it shows the
                                                            // contact-support toast.
                                                            AdUtil.playVideo(
                                                                context,
                                                                {
                                                                    UtilObj.isOnReward = true
                                                                }
                                                            ) {
                                                                // The flag lives in UtilObj rather than in this
                                                                // composable, so both video paths in this file read
                                                                // and write the same value.
                                                                if (UtilObj.isOnReward) {
                                                                    //发放奖励
                                                                    //跳转
                                                                    val json = EncodeUtils.urlEncode(jso.toJSONString())
                                                                    // Example: a payload of {"name":"a/b"} encodes to
                                                                    // %7B%22name%22%3A%22a%2Fb%22%7D. This way, slashes
                                                                    // and braces inside the JSON cannot split or break
                                                                    // the route pattern.
                                                                    val route = "small_util/{small_params}"
                                                                        .replace("{small_params}", json)
                                                                    navCtrl.navigate(route)
                                                                } else {
                                                                    "失败，请联系客服".showToast()
                                                                }
                                                            }
                                                        } catch (e: java.lang.Exception) {
                                                            // Exceptions thrown by the playVideo call are
                                                            // printed here, and no toast or navigation follows.
                                                            e.printStackTrace()
                                                        }
                                                    },
                                                    false
                                                ).show()
                                        },
                                        false
                                    ).show()
                            } else {
                                //跳转
                                if (!small.vip) {
                                    val json = EncodeUtils.urlEncode(jso.toJSONString())
                                    val route = "small_util/{small_params}"
                                        .replace("{small_params}", json)
                                    navCtrl.navigate(route)
                                } else {
                                    //更新缓存
                                    BmobUtil.fetchUser({
                                        // The fetched user replaces MeObj.articleUserData. The
                                        // checks below still use adNum, which was captured before
                                        // the fetch.
                                        MeObj.articleUserData.value = it
                                    })
                                    // Members open the tool directly without spending any balance.
                                    if (MemberUtil.getVip() == true) {
                                        val json = EncodeUtils.urlEncode(jso.toJSONString())
                                        val route = "small_util/{small_params}"
                                            .replace("{small_params}", json)
                                        navCtrl.navigate(route)
                                    } else if (adNum > 0) {
                                        // This branch is reached when the user is not a member but
                                        // adNum is above 0. payEarning is called with 1f; its
                                        // first callback opens the tool and its second falls back
                                        // to the watch-ad-or-share dialog.
                                        JtbPay.payEarning(1f, {
                                            val json = EncodeUtils.urlEncode(jso.toJSONString())
                                            val route = "small_util/{small_params}"
                                                .replace("{small_params}", json)
                                            navCtrl.navigate(route)
                                        }, {
                                            // This dialog offers the same share and rewarded-video
                                            // choices as the paywall dialog, with a shorter
                                            // message.
                                            XPopup.Builder(context)
                                                .asConfirm(
                                                    "",
                                                    "观看广告或者分享",
                                                    "观看广告",
                                                    "分享",
                                                    {
                                                        //分享逻辑
                                                        val share =
                                                            App.shareText + "\n软件链接：https://share.example/pay/share.php?tk=${BmobUser.getCurrentUser().sessionToken}&id=${BmobUser.getCurrentUser().objectId}"
                                                        //分享
                                                        val i = Intent()
                                                        // The intent is built exactly like the paywall's
                                                        // share intent: the text is copied, a toast is
                                                        // shown, and it is then sent as text/plain.
                                                        i.action = Intent.ACTION_SEND
                                                        i.putExtra(Intent.EXTRA_TEXT, share)
                                                        EggUtil.copyText(context, share)
                                                        "已复制邀请链接，分享得广告币".showToast()
                                                        i.type = "text/plain"
                                                        context.startActivity(i);
                                                    },
                                                    {
                                                        //观看广告逻辑
                                                        try {
                                                            // The same reward-flag check as in the paywall path
                                                            // decides whether the tool opens after the video.
                                                            AdUtil.playVideo(
                                                                context,
                                                                {
                                                                    UtilObj.isOnReward = true
                                                                }
                                                            ) {
                                                                if (UtilObj.isOnReward) {
                                                                    //发放奖励
                                                                    //跳转
                                                                    val json =
                                                                        EncodeUtils.urlEncode(
                                                                            jso.toJSONString()
                                                                        )
                                                                    val route = "small_util/{small_params}"
                                                                        .replace(
                                                                            "{small_params}",
                                                                            json
                                                                        )
                                                                    navCtrl.navigate(route)
                                                                } else {
                                                                    "失败，请联系客服".showToast()
                                                                }
                                                            }
                                                        } catch (e: java.lang.Exception) {
                                                            e.printStackTrace()
                                                        }
                                                    },
                                                    false
                                                ).show()
                                        })
                                    }
                                }
                            }
                        } else {
                            "该功能需要登录，请先登录。".showToast()
                        }
                    } else {
                        // Free items need no login or balance and go straight to the route.
                        if (!small.vip) {
                            val json = EncodeUtils.urlEncode(jso.toJSONString())
                            val route = "small_util/{small_params}"
                                .replace("{small_params}", json)
                            navCtrl.navigate(route)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one grid card. Tapping anywhere within the padded card calls onclick with that card's own
 * SmallData.
 */
@Composable
fun FunItem(
    small: SmallData,
    onclick: (SmallData) -> Unit
) {
    // clip comes before clickable so the press ripple stays inside the rounded corners. The
    // 70%-alpha primary background is also drawn inside the clip, and padding is applied last so
    // it counts as part of the clickable area.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable { onclick(small) }
            .background(
                color = ArticleTheme.colors.primary
                    .copy(alpha = 0.7f)
            )
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        //  icon
        Icon(
            modifier = Modifier
                .size(30.dp),
            painter = rememberImagePainter(
                request = ImageRequest.Builder(LocalContext.current)
                    .data(small.icon)
                    .build(),
                imageLoader = LocalImageLoader.current
            ),
            contentDescription = null,
            tint = ArticleTheme.colors.white,
        )
        //  title
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The name sits 6dp below the top of the row. The Spacer after it takes all remaining
            // width through weight(1f), which pushes the VIP badge to the end of the row.
            Text(
                modifier = Modifier.padding(top = 6.dp),
                text = small.name,
                color = ArticleTheme.colors.white,
            )
            //  获取中间位置
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .weight(1f))
            //  vip图标
            if (small.vip) {
                // The badge appears only on vip items, marking the ones the tap handler gates
                // behind login and then membership, ad balance or a rewarded video.
                Icon(
                    modifier = Modifier
                        .size(20.dp),
                    painter = painterResource(id = R.mipmap.vip),
                    contentDescription = null,
                    tint = ArticleTheme.colors.white,
                )
            }
        }
    }
}
