/*
 * Declares the error page as a composable that takes no parameters.
 */
package com.velmelix.article.ui.page.error

import androidx.compose.runtime.Composable

@Composable
fun ErrorPage() {

}
