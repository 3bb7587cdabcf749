/*
 * Raises HomePageData.frequencyReq by one on each call.
 */
package com.velmelix.article.ui.page.main.home

internal fun IncrementFrequencyReq() {
    HomePageData.frequencyReq++
}
