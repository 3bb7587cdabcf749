/*
 * Shows a long toast on the application context, called directly or on a String.
 */
package com.velmelix.article.utils

import android.widget.Toast
import com.velmelix.article.MyApp

fun showToast(string: String) = Toast.makeText(MyApp.CONTEXT, string, Toast.LENGTH_LONG).show()

@JvmName("stringShowToast")
fun String.showToast() = showToast(this)
