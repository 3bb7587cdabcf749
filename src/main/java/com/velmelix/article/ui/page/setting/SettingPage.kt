/*
 * Builds the settings screen in Compose and two small widgets for it. SettingPage shows a title, a
 * heading and a lazy list whose entries come from SettingPageContent. Before building that list,
 * it writes a screen-derived width and the dark-mode and feed flags into the shared
 * SettingPageData object. It also keeps two remembered booleans, one for loading and one for the
 * agreement dialog, and passes both into the list builder. ColorItem draws a round colour swatch,
 * and SettingItem draws an icon-and-title row with a trailing slot.
 */
package com.velmelix.article.ui.page.setting

import androidx.annotation.DrawableRes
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.AgreementDialog
import com.velmelix.article.ui.widgets.LayoutContainer
import com.velmelix.article.ui.widgets.LoadingDialog
import com.velmelix.article.ui.widgets.PageTitle

@Composable
fun SettingPage(
    navCtrl: NavHostController,
    model: SettingViewModel = hiltViewModel(),
) {

    LayoutContainer {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PageTitle(
                modifier = Modifier.padding(top = 12.dp),
            )

            Text(
                modifier = Modifier.padding(vertical = 12.dp),
                text = "软件设置",
                color = ArticleTheme.colors.textPrimary,
                fontSize = 28.sp
            )

            val mContext = LocalContext.current
            // 条目宽度取屏幕宽度的四分之一
            val configuration = LocalConfiguration.current
            val screenWidth = configuration.screenWidthDp.dp
            // This is recomputed on every recomposition, so a rotation updates it. For example, a
            // 360dp-wide screen gives 90dp.
            SettingPageData.itemWidth = screenWidth / 4

            // These shared fields are refreshed from isDark() and mNewFeed on each composition,
            // before the list content below is built.
            SettingPageData.isDarkStorage = SettingPageData.isDark()
            SettingPageData.newFeed = SettingPageData.mNewFeed

            // The state object survives recompositions. It is handed to SettingPageContent as
            // well, so list entries can switch the loading dialog on and off.
            var isLoading = remember { mutableStateOf(false) }
            LoadingDialog(isLoading.value)

            var isAgreement = remember { mutableStateOf(false) }
            // The dialog is composed only while the flag is true. Its dismiss callback clears the
            // flag, which removes the dialog on the next recomposition.
            if (isAgreement.value) {
                AgreementDialog({ isAgreement.value = false }, true)
            }

            // SettingPageContent receives the context, the nav controller and both state holders,
            // and returns the LazyListScope content lambda.
            LazyColumn(content = SettingPageContent(mContext, navCtrl, isAgreement, isLoading))
        }
    }
}

/**
 * 颜色交换控件
 */
@Composable
fun ColorItem(
    label: String,
    onClick: () -> Unit = { }
) {

    // Any label other than "自定义" goes to android.graphics.Color.parseColor. That call throws
    // IllegalArgumentException for strings it cannot parse, so labels must be colour strings such
    // as "#RRGGBB".
    val colorBg = if (label == "自定义") {
        (ArticleTheme.colors.bGray)
    } else {
        (Color(android.graphics.Color.parseColor(label)))
    }

    // The order of the modifiers matters. Clip comes before background, so the fill is round (100
    // percent corners make a circle). The final vertical padding of 16dp sits inside the 45dp
    // size, which leaves 45 - 32 = 13dp of height for the text.
    Column(
        modifier = Modifier
            .padding(horizontal = 6.dp, vertical = 3.dp)
            .clip(shape = RoundedCornerShape(100))
            .background(colorBg)
            .clickable(onClick = onClick)
            .size(45.dp)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The text is the primary colour on the gray custom swatch and white on every parsed
        // colour.
        Text(
            text = label,
            color = if (label == "自定义") ArticleTheme.colors.primary else (Color(0xFFFFFFFF))
        )
    }
}


/**
 * Lays out a 40dp-high row in this order: icon, title, trailing slot. The caller's modifier comes
 * first, so fillMaxWidth and height are applied after it.
 */
@Composable
fun SettingItem(
    @DrawableRes icon: Int, tit: String,
    slot: @Composable() () -> Unit = { },
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {

    Row(
        modifier
            .fillMaxWidth()
            .height(40.dp),

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {

        Icon(
            painter = painterResource(icon), contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = ArticleTheme.colors.textPrimary
        )

        // weight(1f) gives the title all the leftover width, which pushes the slot column to the
        // end of the row.
        Text(
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f),
            text = tit,
            color = ArticleTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )

        // 取代 float-right 的方法，padding right 12dp、水平对齐
        Column(
            modifier = Modifier.padding(end = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.End
        ) {

            // The default slot is an empty lambda, so a row with no trailing control shows only
            // the icon and the title.
            slot.invoke()

        }

    }


}
