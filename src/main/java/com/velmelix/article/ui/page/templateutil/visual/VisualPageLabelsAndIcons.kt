/*
 * Supplies ready-made composable slot lambdas for button rows: each label lambda emits one fixed
 * text, and each icon lambda takes a Modifier from the caller and draws inside the caller's
 * RowScope.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import cn.egg404.template.R
import com.velmelix.article.theme.ArticleTheme

object VisualPageLabelsAndIcons {
    internal val fromArticleLabel: @Composable RowScope.() -> Unit = {
        Text("从文章获取")
    }
    internal val keywordReplaceLabel: @Composable RowScope.() -> Unit = {
        Text("关键字替换")
    }
    internal val saveTemplateLabel: @Composable RowScope.() -> Unit = {
        Text("保存模板到本地")
    }
    internal val generateArticleLabel: @Composable RowScope.() -> Unit = {
        Text("生成文章")
    }
    internal val publishLabel: @Composable RowScope.() -> Unit = {
        Text("发布上传")
    }
    /**
     * Each add icon appends an 18 dp size to the caller's modifier, passes a null content
     * description and tints the image with the theme's white color.
     */
    internal val addHeaderIcon: @Composable RowScope.(Modifier) -> Unit = {
        Icon(
            painterResource(id = R.mipmap.add), null, it.size(18.dp),
            tint = ArticleTheme.colors.white
        )
    }
    internal val addMiddleIcon: @Composable RowScope.(Modifier) -> Unit = {
        Icon(
            painterResource(id = R.mipmap.add), null, it.size(18.dp),
            tint = ArticleTheme.colors.white
        )
    }
    internal val addFooterIcon: @Composable RowScope.(Modifier) -> Unit = {
        Icon(
            painterResource(id = R.mipmap.add), null, it.size(18.dp),
            tint = ArticleTheme.colors.white
        )
    }
    /**
     * Emits nothing, so a caller can fill an icon slot and leave the row without an icon.
     */
    internal val noIcon: @Composable RowScope.(Modifier) -> Unit = {

    }
}
