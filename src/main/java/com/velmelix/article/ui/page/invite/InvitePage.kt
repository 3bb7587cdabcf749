/*
 * Builds a Compose screen for entering an invite code: a themed full-screen column holds a page
 * title, a heading, a single-line text field and a row of two equal-width buttons. The text
 * field's content lives only in local remembered state inside the composable. The top-level
 * lambdas below hold text content typed to fit a placeholder slot and a button's RowScope content
 * slot.
 */
package com.velmelix.article.ui.page.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.PageTitle
import androidx.compose.foundation.layout.RowScope

@Composable
fun InvitePage(navCtrl: NavHostController, model: InviteViewModel = hiltViewModel()) {
    // Children are stacked top to bottom in source order over the theme background.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ArticleTheme.colors.bg)
    ) {
        PageTitle(modifier = Modifier.padding(start = 16.dp, top = 16.dp))
        Text(
            text = "我的邀请",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
            fontSize = 28.sp
        )

        // Held with remember, so the typed text survives recomposition but is reset when the page
        // leaves composition or the configuration changes.
        var code by remember {
            mutableStateOf("")
        }
        val context = LocalContext.current
        // onValueChange writes each edit back into code; the field only shows what that state
        // holds, so dropping the write would freeze the displayed text.
        OutlinedTextField(
            value = code,
            onValueChange = { code = it },
            placeholder = {
                Text(text = "输入邀请码", style = TextStyle(fontSize = 14.sp))
            },
            singleLine = true,
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 12.dp)
                .fillMaxWidth(),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = ArticleTheme.colors.primary,
                focusedLabelColor = ArticleTheme.colors.primary,
                unfocusedLabelColor = ArticleTheme.colors.textPrimary,
                unfocusedBorderColor = Color(0, 0, 0, 6),
                textColor = ArticleTheme.colors.textPrimary,
                placeholderColor = ArticleTheme.colors.textPrimary.copy(alpha = 0.6f),
                backgroundColor = Color(0, 0, 0, 6)
            ),
            shape = RoundedCornerShape(12.dp)
        )

        // spacedBy puts a 3dp gap between the two buttons.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            // The weight is applied before the padding, so each button gets half of the remaining
            // width and then loses 12dp on each side; in a 360dp row each slot is (360 - 3) / 2 =
            // 178.5dp and the drawn button is 154.5dp.
            Button(
                onClick = {},
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
                    .fillMaxWidth()
                    .height(50.dp),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ArticleTheme.colors.primary
                )
            ) {
                // A line height of 50.sp roughly matches the 50dp button height.
                Text(
                    text = "马上填写",
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 50.sp
                    )
                )
            }
            // Same size, shape and colors as the first button, so both render as a matched pair.
            Button(
                onClick = {},
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
                    .fillMaxWidth()
                    .height(50.dp),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ArticleTheme.colors.primary
                )
            ) {
                Text(
                    text = "复制",
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 50.sp
                    )
                )
            }
        }
    }
}

internal val codePlaceholder: @Composable () -> Unit = { Text(text = "输入邀请码") }

/**
 * The RowScope receiver matches the content parameter of Button, so this value can be passed as a
 * button's label.
 */
internal val confirmLabel: @Composable RowScope.() -> Unit =
    { Text(text = "确定", color = ArticleTheme.colors.white) }

internal val copyCodeLabel: @Composable RowScope.() -> Unit =
    { Text(text = "复制我的邀请码", color = ArticleTheme.colors.white) }
