@file:JvmName("TreeViewModelKt")

package com.velmelix.article.ui.page.main.store.tree

import cn.bmob.v3.BmobQuery
import com.velmelix.article.data.bean.Template
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun findTemplate(
    page: Int,
): MutableList<Template> = withContext(Dispatchers.IO) {
    val query = BmobQuery<Template>()
    // 设置限制条件
    query.addWhereEqualTo("jtb", 0)
    query.setLimit(30)
    // Skip must stay in step with the limit of 30: page 2 skips 60 rows.
    query.setSkip(page * 30)
    val templateList: MutableList<Template> = query.findObjectsSync(Template::class.java)
    // Shuffling reorders rows only within this page.
    templateList.shuffle()
    templateList
}
