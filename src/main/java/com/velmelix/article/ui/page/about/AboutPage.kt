/*
 * Builds the About screen from a footer block and a scrolling body, both handed to
 * LayoutContainer. The body shows the app logo, name and installed version, two contact buttons, a
 * three-column grid of friend links and a closing paragraph. The friend list starts empty and is
 * filled once, asynchronously, by a Bmob query whose callback appends to a Compose state list, so
 * the grid recomposes as results arrive. Taps on the footer link, the buttons and each friend tile
 * hand a URL or key to EggUtil, which leaves the app.
 */
package com.velmelix.article.ui.page.about

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.egg404.template.R
import coil.compose.rememberImagePainter
import com.velmelix.article.common.App
import com.velmelix.article.data.bean.Friend
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.LayoutContainer
import com.velmelix.article.ui.widgets.SecondIconButton
import com.velmelix.article.ui.widgets.SecondTitleBar
import com.velmelix.article.ui.widgets.TitleHeaderBar
import com.velmelix.article.utils.EggUtil

@Composable
fun AboutPage(navCtrl: NavHostController) {
    val context = LocalContext.current
    LayoutContainer(footer = {
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "Copyright@2021-2022 示例工作室maker.example版权所有",
                color = ArticleTheme.colors.tGray
            )
            Text(
                text = "访问官网",
                color = ArticleTheme.colors.theme,
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 26.dp)
                    .clickable {
                        EggUtil.goBrowser(context, "https://maker.example")
                    })
        }
    }) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SecondTitleBar(title = "关于")
            Image(
                painter = painterResource(id = R.mipmap.logo),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .align(Alignment.CenterHorizontally)
            )
            Text(
                text = "写锤子检讨书",
                fontSize = 20.sp, fontWeight = FontWeight.Bold,
                color = ArticleTheme.colors.textPrimary,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp)
            )
            // Reads the version from the package manager on every recomposition of this column; it
            // names the package itself, so the lookup refers to the running app.
            val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            Text(
                text = "Version $versionName",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 8.dp),
                color = ArticleTheme.colors.textPrimary
            )
            // Both buttons take weight(1f), so they split the row width equally after the 8dp gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                SecondIconButton(text = "联系客服",
                    iconId = R.mipmap.ad,
                    modifier = Modifier.weight(1f),
                    onClicked = {
                        EggUtil.goBrowser(context, "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER")
                    },
                    enabled = true)
                SecondIconButton(text = "加入Q群",
                    iconId = R.mipmap.qq,
                    modifier = Modifier.weight(1f),
                    onClicked = {
                        if (!EggUtil.joinQQGroup(context, App.qunKey)) {
                            Toast.makeText(context, "跳转失败，请检查是否安装手Q", Toast.LENGTH_LONG).show()
                        }
                    },
                    enabled = true)
            }
            TitleHeaderBar(title = "友联")
            // remember keeps the same list across recompositions, so friends loaded once are not
            // lost when the page redraws.
            val friendList = remember {
                mutableStateListOf<Friend>()
            }
            // The Unit key makes the query start only when this composable enters composition, not
            // on each recomposition.
            LaunchedEffect(Unit) {
                BmobQuery<Friend>().findObjects(object : FindListener<Friend>() {
                    // Runs when the query finishes. On failure or an empty result, list is null or
                    // has no items and the grid stays empty; the exception is not shown to the
                    // user. Items are appended without clearing first.
                    override fun done(list: MutableList<Friend>?, e: BmobException?) {
                        list?.forEach { friendList.add(it) }
                    }
                })
            }
            // Fixed(3) lays friends out three per row, so 7 friends give rows of 3, 3 and 1.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = {
                    items(friendList) { friend ->
                        FriendItem(friend = friend)
                    }
                })
            Text(
                text = "我们是一支年轻的团队。我们的团队成员均为00后和90后，充满了朝气和创新精神;\n" +
                        "我们是一支专注的团队。我们坚信，优秀的团队源自客户的信任，只有专注，才能做到优秀;\n" +
                        "我们是一支有梦想的团队。我们来自全国各地，因为一个共同的梦想:在做一家真正优秀的互联网企业。",
                color = ArticleTheme.colors.textPrimary,
                modifier = Modifier.padding(top = 12.dp)
            )
        }
    }
}

/**
 * Draws one friend tile whose icon loads from the stored file URL and whose tap opens friend.link
 * in a browser through EggUtil.
 */
@Composable
private fun FriendItem(friend: Friend) {
    val context = LocalContext.current
    // Modifier order matters: the outer horizontal padding spaces tiles apart, the border is drawn
    // inside that padding, and the vertical padding after it keeps the icon and name 16dp off the
    // border.
    Column(
        modifier = Modifier
            .padding(horizontal = 6.dp)
            .fillMaxWidth()
            .border(BorderStroke(1.dp, ArticleTheme.colors.bGray), RoundedCornerShape(12.dp))
            .padding(vertical = 16.dp)
            .clickable { EggUtil.goBrowser(context, friend.link) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = rememberImagePainter(data = friend.icon.fileUrl),
            contentDescription = friend.name,
            modifier = Modifier.size(30.dp))
        // A vertical padding of 6dp on an empty Spacer gives a 12dp gap between icon and name.
        Spacer(modifier = Modifier.padding(vertical = 6.dp))
        // One line with an ellipsis keeps long names from growing the tile, so tiles in a row stay
        // the same height.
        Text(
            text = friend.name,
            color = ArticleTheme.colors.textPrimary,
            modifier = Modifier.padding(horizontal = 6.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
