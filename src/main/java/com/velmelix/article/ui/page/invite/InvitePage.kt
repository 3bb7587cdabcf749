package com.velmelix.article.ui.page.invite

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.velmelix.article.theme.ArticleTheme

internal val lambda1: @Composable () -> Unit = { Text(text = "输入邀请码") }

/**
 * The RowScope receiver means this fits only Row-scoped content slots, such as a Button's content.
 */
internal val lambda2: @Composable RowScope.() -> Unit =
    { Text(text = "确定", color = ArticleTheme.colors.white) }

internal val lambda3: @Composable RowScope.() -> Unit =
    { Text(text = "复制我的邀请码", color = ArticleTheme.colors.white) }
