package com.velmelix.article.ui.page.main.store.paid

import cn.bmob.v3.BmobQuery
import com.velmelix.article.data.bean.Template
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads one page of templates that cost more than 0 jtb, shuffled.
suspend fun findTemplate(page: Int): MutableList<Template> {
    return withContext(Dispatchers.IO) {
        val bmobQuery = BmobQuery<Template>().apply {
            addWhereGreaterThan("jtb", 0)
            setLimit(30)
            // Zero-based pages: page 2 skips 60 rows and loads 30; the shuffle below reorders only
            // within that page.
            setSkip(page * 30)
        }
        bmobQuery.findObjectsSync(Template::class.java)
            .apply { Collections.shuffle(this) }
    }
}
