/*
 * Each invocation raises HomePageData.frequencyReq by one.
 */
package com.velmelix.article.ui.page.article

import com.velmelix.article.ui.page.main.home.HomePageData

internal object IncrementFrequency : () -> Unit {
    override fun invoke() {
        HomePageData.frequencyReq++
    }
}
