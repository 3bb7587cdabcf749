/*
 * Formats a Float with at most two decimals, always with a dot separator from the US symbols.
 */
package com.velmelix.article.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

// At most two decimals: 3.456f -> "3.46", 3.0f -> "3"
@JvmName("floatNoMoreThanTwoDigits")
fun Float.getNoMoreThanTwoDigits(): String? = DecimalFormat("0.##", DecimalFormatSymbols(Locale.US)).format(this)

/**
 * The same result as a plain call.
 */
fun getNoMoreThanTwoDigits(f: Float): String? = f.getNoMoreThanTwoDigits()
