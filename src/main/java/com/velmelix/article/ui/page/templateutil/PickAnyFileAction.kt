/*
 * Turns launching a file picker into a no-argument callback for click handlers.
 */
package com.velmelix.article.ui.page.templateutil

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

private class PickAnyFileAction(
    private val launcher: ManagedActivityResultLauncher<Array<String>, Uri?>
) : () -> Unit {
    override fun invoke() { launcher.launch(arrayOf("*/*")) }
}
