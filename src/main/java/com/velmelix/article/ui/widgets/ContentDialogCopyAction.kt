/*
 * Copy button handler: runs the copy callback first, then dismisses the content dialog.
 */
package com.velmelix.article.ui.widgets

internal class ContentDialogCopyAction(
    private val copy: () -> Unit,
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        copy()
        onDismissRequest()
    }
}
