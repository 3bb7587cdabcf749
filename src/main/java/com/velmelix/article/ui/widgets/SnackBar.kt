/*
 * Shows coloured snackbars. popupSnackBar sends the message and label to the scaffold's snackbar
 * host, and AppSnackBar reads that label back to pick the background colour.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.material.ScaffoldState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable

import com.velmelix.article.theme.ArticleTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each label is both the visible action text and AppSnackBar's colour key, so all four must stay
 * distinct; warn and error differ only in their count of spaces.
 */
const val SNACK_SUCCESS = "OK"
const val SNACK_INFO = ""
const val SNACK_WARN = " "
const val SNACK_ERROR = "  "

@Composable
fun AppSnackBar(data: SnackbarData) {
    // Any other label falls back to the theme colour.
    val backgroundColor = when (data.actionLabel) {
        SNACK_ERROR -> ArticleTheme.colors.error
        SNACK_WARN -> ArticleTheme.colors.warn
        SNACK_SUCCESS -> ArticleTheme.colors.success
        SNACK_INFO -> ArticleTheme.colors.theme
        else -> ArticleTheme.colors.theme
    }
    Snackbar(
        snackbarData = data,
        actionOnNewLine = false,
        backgroundColor = backgroundColor,
        actionColor = ArticleTheme.colors.textPrimary,
        contentColor = ArticleTheme.colors.textPrimary
    )
}

fun popupSnackBar(
    scope: CoroutineScope,
    scaffoldState: ScaffoldState,
    label: String,
    message: String,
    onDismissCallback: () -> Unit = {}
) {
    // showSnackbar suspends until the snackbar closes, so the callback runs after it closes.
    scope.launch {
        scaffoldState.snackbarHostState.showSnackbar(message, label)
        onDismissCallback()
    }
}
