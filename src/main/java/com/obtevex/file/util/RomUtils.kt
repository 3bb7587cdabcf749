package com.obtevex.file.util

import android.os.Build

object RomUtils {
    /** 3: the system supports light status bars (Android 6+); 4: it does not. */
    fun getLightStatausBarAvailableRomType(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 3 else 4
}
