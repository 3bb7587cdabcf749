/*
 * Composes the info section of a lazy list: a header bar, then an outlined text field that shows
 * titleState, with edits going through TitleChangeHandler back into the same state.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.TitleHeaderBar

/** Section header followed by the outlined text field for the article title. */
@Composable
fun LazyItemScope.TitleInputItem(
    titleState: MutableState<String>,
    label: @Composable () -> Unit,
    placeholder: @Composable () -> Unit,
) {
    TitleHeaderBar("填写信息")
    val title: String = titleState.value
    // Remembered per state object so the text field receives the same callback instance on every
    // recomposition.
    val onTitleChange = remember(titleState) { TitleChangeHandler(titleState) }
    // Color(0, 0, 0, 6) is black at alpha 6 of 255, about 2% opacity; the fill and both borders
    // share it, so the border does not stand out from the background.
    val colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = ArticleTheme.colors.textPrimary,
        backgroundColor = Color(0, 0, 0, 6),
        focusedBorderColor = Color(0, 0, 0, 6),
        unfocusedBorderColor = Color(0, 0, 0, 6),
        focusedLabelColor = Color(0, 0, 0, 6),
        unfocusedLabelColor = ArticleTheme.colors.textPrimary,
        placeholderColor = ArticleTheme.colors.textPrimary.copy(alpha = 0.6f)
    )
    // Controlled field: it shows only titleState's value, so typed text appears only after the
    // handler writes it back.
    OutlinedTextField(
        value = title,
        onValueChange = onTitleChange,
        modifier = Modifier.fillMaxWidth(),
        label = label,
        placeholder = placeholder,
        shape = RoundedCornerShape(12.dp),
        colors = colors
    )
}
