/*
 * Adds two entries to a dropdown menu. Each entry first closes the menu through isMore and then
 * acts. The first navigates to the income route, and the second opens App.video in a browser.
 */
package com.velmelix.article.ui.page.templateutil

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.velmelix.article.R
import com.velmelix.article.common.App
import com.velmelix.article.utils.EggUtil

@Composable
internal fun ColumnScope.TemplateUtilMoreMenuContent(
    navC: NavHostController,
    isMore: MutableState<Boolean>,
    ctx: Context
) {
    DropdownMenuItem(onClick = {
        setIsMore(isMore, false)
        navC.navigate("income")
    }) {
        Text(App.app.getString(R.string.recommend))
    }
    DropdownMenuItem(onClick = {
        setIsMore(isMore, false)
        EggUtil.goBrowser(ctx, App.video)
    }) {
        Text(App.app.getString(R.string.about))
    }
}
