/*
 * Puts the given drawable behind the shared scroll view, doing nothing while none is set.
 */
package com.velmelix.article.ui.page.article

import android.graphics.drawable.BitmapDrawable

fun applyScrollBackground(bd: BitmapDrawable) {
    ArticleObj.scrollView?.let {
        it.background = bd
    }
}
