/*
 * Shows the user's total income in a centred column, backed by InComeViewModel. The page
 * dispatches GetInCome and shows a loading line while income holds its -1 default. After that it
 * shows the amount, a tappable settlement prompt that copies the user's objectId and opens a
 * support page, and an update note.
 */
package com.velmelix.article.ui.page.templateutil.income

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.bmob.v3.BmobUser
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.LayoutContainer
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.showToast

@Composable
fun IncomePage(navC: NavHostController, model: InComeViewModel = hiltViewModel()) {

    LayoutContainer {
        // Reading viewStates here subscribes this block to the state, so the copy assigned after
        // the fetch redraws it.
        val state = model.viewStates
        val context = LocalContext.current

        // This runs as part of composition, so each recomposition of this block dispatches the
        // fetch again.
        model.dispatch(InComeViewAction.GetInCome)
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "我的总收益",
                fontWeight = FontWeight.Bold,
                fontSize = 26.sp
            )
            // -1f is the loading sentinel, and any fetched value takes the else branch, including
            // 0f for a null result.
            if (state.income == -1f) {
                Text(
                    text = "加载中...",
                    modifier = Modifier.padding(top = 8.dp),
                    fontSize = 20.sp
                )
            } else {
                // Uses default Float formatting, so 12.5 renders as 12.5RMB and 0 renders as
                // 0.0RMB.
                Text(
                    text = "${state.income}RMB",
                    modifier = Modifier.padding(top = 8.dp),
                    fontSize = 20.sp
                )
                // The label mentions a 10-yuan minimum, but the tap handler checks no amount; it
                // only toasts, copies the ID and opens support.
                Text(
                    text = "联系客服结算（10元以上）",
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clickable {
                            showToast("已复制ID，请联系客服结算")
                            // Puts the current user's objectId on the clipboard so it can be
                            // pasted to support.
                            EggUtil.copyText(context, BmobUser.getCurrentUser().objectId)
                            EggUtil.goBrowser(context, "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER")
                        },
                    color = ArticleTheme.colors.primary
                )
                // Static text about a daily 8 am update; nothing on this page schedules it.
                Text(
                    text = "每天早上8点自动更新数据",
                    modifier = Modifier.padding(top = 8.dp),
                    color = ArticleTheme.colors.tGray
                )
            }
        }
    }
}
