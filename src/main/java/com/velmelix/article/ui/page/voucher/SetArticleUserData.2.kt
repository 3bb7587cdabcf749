package com.velmelix.article.ui.page.voucher

import com.velmelix.article.data.bean.ArticleUserData
import com.velmelix.article.ui.page.main.me.MeObj

object SetArticleUserData : (ArticleUserData?) -> Unit {

    override fun invoke(data: ArticleUserData?) {
        MeObj.articleUserData.value = data
    }

}
