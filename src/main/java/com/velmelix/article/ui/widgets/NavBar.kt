/*
 * Draws a three-tab bottom bar whose tabs switch the top-level destinations of the given
 * NavHostController. The current back stack entry is observed as state, so every navigation
 * recomposes the bar and moves the highlight. A click shows a toast and does nothing while
 * HomePageData.isOnce() is true, is ignored when its route is already current, and otherwise
 * navigates with tab state saved and restored.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.BottomNavigation
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController

import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.page.common.NavRoute
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.utils.showToast

// The bar's 56dp: BottomNavigation (material 1.6+) takes it as a minimum only, and the tabs fill the height.
@Composable
fun NavBar(navCtrl: NavHostController) = BottomNavigation(Modifier.height(56.dp)) {
    val navItems = listOf(NavRoute.Home, NavRoute.Store, NavRoute.Me)
    // Reading the entry as Compose state makes the bar recompose after each navigation; without it
    // the highlight would stay on the old tab.
    val navBackStackEntry by navCtrl.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    navItems.forEach { screen ->
        val interactionSource = remember { MutableInteractionSource() }
        // Checking the whole hierarchy, not only the leaf, keeps a tab highlighted while a nested
        // destination under its route is shown; a null destination gives false.
        val isSelected = currentDestination?.hierarchy?.any { it.route == screen.routeName } == true
        Column(
            modifier = Modifier
                .background(ArticleTheme.colors.bg)
                .fillMaxHeight()
                .weight(1f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    if (HomePageData.isOnce()) {
                        showToast("请同意用户协议后操作")
                        return@clickable
                    }
                    // Only an exact match on the leaf route is skipped, so clicking the active tab
                    // from a nested screen still navigates.
                    if (currentDestination?.route == screen.routeName) return@clickable
                    navCtrl.navigate(screen.routeName) {
                        // Popping to the start destination with saveState stops the back stack
                        // growing on each switch, and restoreState with launchSingleTop brings
                        // back a tab's saved stack without stacking a second copy.
                        popUpTo(navCtrl.graph.findStartDestination().id) {
                            saveState = true
                        }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The selected tab's text and underline use the full primary colour, and the others
            // use it at 45% alpha.
            val textColor = if (isSelected) ArticleTheme.colors.primary else ArticleTheme.colors.primary.copy(alpha = 0.45f)
            Text(text = screen.label, color = textColor, fontSize = 16.sp)
            val lineColor = if (isSelected) ArticleTheme.colors.primary else ArticleTheme.colors.primary.copy(alpha = 0.45f)
            Spacer(modifier = Modifier
                .padding(top = 6.dp)
                .background(lineColor)
                .width(26.dp)
                .height(2.dp))
        }
    }
}
