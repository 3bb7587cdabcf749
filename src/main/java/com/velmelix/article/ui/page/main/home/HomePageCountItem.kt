/*
 * Shows the word-count entry for a lazy list item: a header row over a single-line numeric text
 * field bound to a shared integer state. Reading the state fills the field, and each edit goes to
 * a handler built once for that same state object. Since it extends LazyItemScope, it can only be
 * called inside a lazy list item's content.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.TitleHeaderBar

/**
 * A count of 0 is shown as an empty field, so the placeholder appears; any other count shows as
 * its digits, so 300 displays as "300".
 */
@Composable
internal fun LazyItemScope.HomePageCountItem(tSize: MutableState<Int>) {
    // The row fills the full width, so the header weighted 1f takes all space left in it.
    Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
        TitleHeaderBar(
            "字数", modifier = Modifier.weight(1f),
        )
    }
    // Input is passed to ArtSizeChangeHandler; remember keyed on tSize keeps one handler per state
    // object across recompositions.
    OutlinedTextField(
        value = if (tSize.value == 0) "" else tSize.value.toString(),
        onValueChange = remember(tSize) { ArtSizeChangeHandler(tSize) },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = ArticleTheme.colors.textPrimary,
            unfocusedBorderColor = Color(0, 0, 0, 6),
            focusedBorderColor = Color(0, 0, 0, 6),
            unfocusedLabelColor = ArticleTheme.colors.textPrimary,
            focusedLabelColor = Color(0, 0, 0, 6),
            backgroundColor = Color(0, 0, 0, 6),
            placeholderColor = ArticleTheme.colors.textPrimary.copy(0.6f)
        ),
        label = HomePageLabels.countLabel,
        placeholder = HomePageLabels.countPlaceholder,
        shape = RoundedCornerShape(12.dp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
    )
}
