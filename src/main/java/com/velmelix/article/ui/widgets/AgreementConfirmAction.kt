/*
 * Confirm handler for the agreement dialog, usable as a click lambda; it accepts only once the
 * shared countdown state has reached zero.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.utils.showToast

internal class AgreementConfirmAction(
    private val onDismissRequest: () -> Unit,
    private val countDown: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Before zero it shows a toast asking the user to read fully first, and the dialog stays
        // open.
        if (getCountDown(countDown) == 0) {
            onDismissRequest()
            // Clears once and browseOnly, the opposite of the browse-only path.
            HomePageData.once = false
            HomePageData.browseOnly = false
        } else "请先充分阅读后再同意".showToast()
    }
}
