/*
 * Each invoke adds one to HomePageData.frequencyReq.
 */
package com.velmelix.article.ui.page.main.home

/** 增加请求次数 */
internal object IncrementFrequency : () -> Unit {
    override operator fun invoke() {
        HomePageData.frequencyReq += 1
    }
}
