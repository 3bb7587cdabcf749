/*
 * Builds the store screen as one composable: a title row whose search entry depends on the Bmob
 * login state, an auto-advancing banner carousel, a tab row, and a two-page content pager. Banners
 * are requested once from the view model through a callback dispatched in a LaunchedEffect and
 * kept in local state, so the carousel appears only after that callback delivers a non-empty list.
 * The tab row and the content pager share pagerState. Tab taps and swipes both write the selected
 * index into StoreObj.page.
 */
package com.velmelix.article.ui.page.main.store

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import cn.bmob.v3.BmobUser
import cn.egg404.template.R

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.lxj.xpopup.XPopup
import com.velmelix.article.data.bean.Banner
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.page.main.store.paid.PaidPage
import com.velmelix.article.ui.page.main.store.tree.TreePage
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.ui.widgets.Banner
import com.velmelix.article.ui.widgets.StoreTab
import com.velmelix.article.ui.widgets.TitleBar
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.showToast

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
@Composable
fun StorePage(navCtrl: NavHostController, model: StoreViewModel = hiltViewModel()) {
    // Captured during composition because the click lambdas below run outside it and cannot read
    // LocalContext themselves.
    val context = LocalContext.current
    Column(
        Modifier
            .background(ArticleTheme.colors.bg)
            .fillMaxSize(),
        Arrangement.Top,
        Alignment.Start
    ) {
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.Start,
            Alignment.CenterVertically
        ) {
            TitleBar(Modifier.weight(1f).padding(start = 24.dp))
            Row(modifier = Modifier
                .clickable {
                    // Logged-in users open the search route. Everyone else sees a toast, then this
                    // screen is popped before "me" is pushed, so going back from there does not
                    // return to the store.
                    if (BmobUser.isLogin()) {
                        navCtrl.navigate("search")
                    } else {
                        showToast("请登录")
                        navCtrl.popBackStack()
                        navCtrl.navigate("me")
                    }
                }
                .padding(end = 24.dp),
                Arrangement.Start,
                Alignment.Top) {
                Icon(
                    painterResource(id = R.mipmap.jts),
                    contentDescription = null,
                    Modifier
                        .padding(end = 6.dp)
                        .size(20.dp),
                    tint = ArticleTheme.colors.primary
                )
                Text("搜索模板", Modifier, color = ArticleTheme.colors.primary)
            }

        }
        // bannerState belongs to the carousel alone, while pagerState drives both the tabs and the
        // content pages and starts on page 0, the TreePage.
        val bannerState = rememberPagerState()
        val pagerState = rememberPagerState(initialPage = 0)
        // The scope is tied to this composition, so scroll animations launched from the timer
        // thread or from tab taps are cancelled once the screen leaves.
        val scope = rememberCoroutineScope()
        // Starts empty. The callback assigns a whole new list rather than adding to this one, and
        // that assignment is what triggers recomposition.
        var banners by remember { mutableStateOf(ArrayList<Banner>()) }
        // Keyed on Unit, so the request runs once each time the screen enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            model.dispatch(StoreViewAction.Banners { banners = it })
        }
        // Advance the banner pager every 3 seconds, wrapping back to the first page; the timer
        // stops when the page leaves the composition and a new one starts when it comes back.
        DisposableEffect(Unit) {
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    scope.launch {
                        // Wraps at the end: with 3 banners on page 2, 2 + 1 >= 3, so the pager
                        // returns to page 0; on page 0 it moves to page 1.
                        bannerState.animateScrollToPage(
                            if (bannerState.currentPage + 1 >= bannerState.pageCount) 0 else bannerState.currentPage + 1
                        )
                    }
                }
            }, 3000L, 3000L)
            onDispose { timer.cancel() }
        }
        // While no banners have arrived, the carousel is left out entirely, although the timer
        // above keeps firing.
        if (banners.size != 0) {
            HorizontalPager(
                count = banners.size,
                modifier = Modifier.height(160.dp),
                state = bannerState
            ) { page ->
                Banner(
                    {
                        // Every banner opens the same confirm dialog whatever banners[page] holds,
                        // themed from SettingPageData.isDark. Only confirming opens the browser
                        // through EggUtil.
                        XPopup.Builder(context)
                            .isDarkTheme(SettingPageData.isDark)
                            .asConfirm("温馨提示", "联系客服定制模板") {
                                EggUtil.goBrowser(context, "https://work.weixin.qq.com/kfid/YOUR_KFID")
                            }
                            .show()
                    },
                    banners[page],
                    Modifier.padding(horizontal = 24.dp)
                )
            }
        }
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.Start,
            Alignment.CenterVertically
        ) {
            StoreTab(
                model.viewStates.storeTitle,
                pagerState.currentPage,
                {
                    // Set at tap time, before the animation finishes. The check after this row
                    // then keeps the value in step with currentPage while the pager moves.
                    StoreObj.page = it
                    scope.launch {
                        pagerState.animateScrollToPage(it)
                    }
                },
                navCtrl,
                Modifier
                    .weight(1f)
                    .padding(start = 6.dp, top = 16.dp)
            )
        }
        // Recomputed on every recomposition, so StoreObj.page follows swipes as well as tab taps: 1
        // while the second page shows, 0 for any other page.
        if (pagerState.currentPage == 1) {
            StoreObj.page = 1
        } else {
            StoreObj.page = 0
        }
        // Page 0 hosts TreePage and page 1 hosts PaidPage, matching the 0 and 1 values written
        // into StoreObj.page above.
        HorizontalPager(
            count = 2,
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp, 12.dp),
            state = pagerState
        ) { page ->
            when (page) {
                0 -> {
                    TreePage(navCtrl)
                }
                1 -> {
                    PaidPage(navCtrl)
                }
                else -> {
                }
            }
        }
    }
}
