/*
 * Holds the font and cover lists the view model fills; both start empty.
 */
package com.velmelix.article.ui.page.article

import com.velmelix.article.data.bean.Cover
import com.velmelix.article.data.bean.Font

data class ArticleViewStates(
  val fonts: ArrayList<Font> = ArrayList(),
  val covers: ArrayList<Cover> = ArrayList(),
)
