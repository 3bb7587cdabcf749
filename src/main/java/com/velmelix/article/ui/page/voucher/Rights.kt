/*
 * Holds one membership benefit's name, subtitle and drawable resource id for display.
 */
package com.velmelix.article.ui.page.voucher

import androidx.annotation.DrawableRes

data class Rights(val name: String, val subTit: String, @DrawableRes val icon: Int)
