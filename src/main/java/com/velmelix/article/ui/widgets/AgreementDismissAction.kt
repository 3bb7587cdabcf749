/*
 * Click handler for the agreement dialog that only forwards to its dismiss callback.
 */
package com.velmelix.article.ui.widgets

internal class AgreementDismissAction(
    private val onDismissRequest: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismissRequest()
    }
}
