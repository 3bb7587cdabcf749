/*
 * Builds the app's single top-level screen: a Scaffold padded for the status and navigation bars
 * that hosts every page in one NavHost keyed by string routes. The current back-stack entry is
 * observed as state, so each navigation recomposes the scaffold and decides again whether the
 * bottom bar is shown. Every page receives the same controller and navigates by these route
 * strings. Routes with path arguments read their values back out of the entry's arguments.
 */
package com.velmelix.article.ui.page.common

import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.velmelix.article.ui.page.about.AboutPage
import com.velmelix.article.ui.page.main.home.HomePage
import com.velmelix.article.ui.page.main.me.MePage
import com.velmelix.article.ui.page.main.store.StorePage
import com.velmelix.article.ui.page.manager.JtsManager
import com.velmelix.article.ui.page.search.Search
import com.velmelix.article.ui.page.setting.SettingPage
import com.velmelix.article.ui.page.template.TemplatePage
import com.velmelix.article.ui.page.templateutil.TemplateUtil
import com.velmelix.article.ui.page.templateutil.income.IncomePage
import com.velmelix.article.ui.page.templateutil.visual.VisualPage
import com.velmelix.article.ui.page.article.ArticlePage
import com.velmelix.article.ui.page.voucher.VoucherPage
import com.velmelix.article.ui.page.welcome.Welcome
import com.velmelix.article.ui.page.wxpay.WxPay
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.widgets.AgreementDialog
import com.velmelix.article.ui.widgets.AppSnackBar
import com.velmelix.article.ui.widgets.NavBar

@Composable
fun AppScaffold(navCtrl: NavHostController) {
    // Read as Compose state, so any navigation recomposes this function. The entry is null before
    // the graph is set, which leaves currentDestination null and the bottom bar empty.
    val backStackEntry by navCtrl.currentBackStackEntryAsState()
    val currentDestination = backStackEntry?.destination
    // Remembered across recompositions; its snackbarHostState is the one handed to the
    // SnackbarHost below.
    val scaffoldState = rememberScaffoldState()
    // The bottom bar appears only for the routes "home", "store" and "me". Any other route,
    // including the parameterised ones, matches no branch of the when, so the bar is left empty.
    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding(start = true, end = true, bottom = true),
        bottomBar = {
            when (currentDestination?.route) {
                "home" -> NavBar(navCtrl)
                "store" -> NavBar(navCtrl)
                "me" -> NavBar(navCtrl)
            }
        },
        snackbarHost = { SnackbarHost(scaffoldState.snackbarHostState) { AppSnackBar(it) } }
    ) {
        // The start destination is "welcome". Every route string here must match exactly the
        // strings pages pass to navigate.
        NavHost(navCtrl, "welcome") {
            composable("welcome") { Welcome(navCtrl) }
            composable("home") { HomePage(navCtrl) }
            composable("store") { StorePage(navCtrl) }
            composable("me") { MePage(navCtrl) }
            composable("setting") { SettingPage(navCtrl) }
            composable("voucher") { VoucherPage(navCtrl) }
            composable("about") { AboutPage(navCtrl) }
            composable("manager") { JtsManager(navCtrl) }
            composable("template") { TemplatePage(navCtrl) }
            composable("search") { Search(navCtrl) }
            // Each argument is one path segment, so a value containing "/" will not match this
            // pattern. Missing values fall back to "" and size to "0", which is passed on as a
            // string without parsing; "article/a/b/c/3" gives size "3".
            composable("article/{content}/{primary}/{sel_name}/{size}") {
                val content = it.arguments?.getString("content") ?: ""
                val primary = it.arguments?.getString("primary") ?: ""
                val selName = it.arguments?.getString("sel_name") ?: ""
                val size = it.arguments?.getString("size") ?: "0"
                ArticlePage(navCtrl, content, primary, selName, size)
            }
            composable("templateutil") { TemplateUtil(navCtrl) }
            composable("visualmake/{make_name}") {
                val makeName = it.arguments?.getString("make_name") ?: ""
                VisualPage(navCtrl, makeName)
            }
            composable("income") { IncomePage(navCtrl) }
            // Unlike the other routes, money has no fallback, so WxPay can receive null.
            composable("wxpay/{money}") {
                val money = it.arguments?.getString("money")
                WxPay(navCtrl, money)
            }
        }
        // 用户协议: shows on the first launch and whenever a page asks for it again
        if (HomePageData.o) AgreementDialog({ HomePageData.o = false }, false)
    }
}
