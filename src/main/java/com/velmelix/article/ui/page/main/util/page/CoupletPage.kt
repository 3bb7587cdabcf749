/*
 * Composable for the couplet-generator screen: a title bar, one outlined text field and a
 * pill-shaped submit button. Their colors come from ArticleTheme, so they follow the active theme.
 */
package com.velmelix.article.ui.page.main.util.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.SecondTitleBar

/**
 * 描述：春联
 *
 * Full-screen column with 16dp side margins; the title bar, text field and button stack from the
 * top, left-aligned.
 */
@Composable
fun CoupletPage(navC: NavHostController) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SecondTitleBar(title = "对联生成")
        // The background and the unfocused border share Color(0x06000000), black at alpha 6/255
        // (about 2%). The field reads as a faint filled box until focus draws the primary-colored
        // border.
        OutlinedTextField(
            value = "",
            onValueChange = { },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = ArticleTheme.colors.textPrimary,
                backgroundColor = Color(0x06000000),
                focusedBorderColor = ArticleTheme.colors.primary,
                unfocusedBorderColor = Color(0x06000000),
                focusedLabelColor = ArticleTheme.colors.primary,
                unfocusedLabelColor = ArticleTheme.colors.textPrimary,
                placeholderColor = ArticleTheme.colors.textPrimary.copy(alpha = 0.6f)
            )
        )
        // height(55.dp) comes before padding(top = 12.dp), so the 12dp is taken out of the 55dp
        // slot and leaves about 43dp of visible button below the gap. RoundedCornerShape(100)
        // means 100 percent corners, which Compose clamps to half the height, giving fully round
        // ends.
        Button(
            onClick = { },
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
                .padding(top = 12.dp),
            shape = RoundedCornerShape(100),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ArticleTheme.colors.primary
            )
        ){
            // The label color is set explicitly to white against the primary background instead of
            // using the button's default content color.
            Text(
                text = "生成对联",
                color = ArticleTheme.colors.white
            )
        }
    }
}
