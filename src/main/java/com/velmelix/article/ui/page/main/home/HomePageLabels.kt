/*
 * Supplies fixed Chinese text for the home page as composable lambdas that can be passed straight
 * into slot parameters, such as a text field's label and placeholder. It also supplies a header
 * item for a lazy list. Because they are values in an object, each lambda is created once and
 * shared by every caller.
 */
package com.velmelix.article.ui.page.main.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.Partition

internal object HomePageLabels {
  /**
   * Label and placeholder of the title field, then of the word-count field.
   */
  val titleLabel: @Composable () -> Unit = {
    Text(text = "主题")
  }

  val titlePlaceholder: @Composable () -> Unit = {
    Text(text = "想一个有趣的主题，比如上课睡觉？")
  }

  val countLabel: @Composable () -> Unit = {
    Text(text = "字数")
  }

  val countPlaceholder: @Composable () -> Unit = {
    Text(text = "限制文章的字数")
  }

  /**
   * Declared with LazyItemScope as its receiver so it can be passed as a lazy list item's content.
   * It emits a row padded 16dp on both sides, followed by a Partition padded 16dp on every side.
   */
  val myTemplatesHeader: @Composable LazyItemScope.() -> Unit = {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top) {
      // weight(1f) gives the title all of the row's leftover width, so as the only child it spans
      // the row.
      Text(
        modifier =Modifier.weight(1f) ,
        text = "我的模板",
        color = ArticleTheme.colors.textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium
      )
    }
    Partition(Modifier.padding(horizontal = 16.dp, vertical = 16.dp))
  }
}
