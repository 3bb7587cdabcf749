/*
 * Holds the display name, version, source, icon and package name for one app.
 */
package com.obtevex.file.data

import android.graphics.drawable.Drawable

data class AppInfo(val name:String?,val version: String?,val source :String?,val icon:Drawable?,val packageName:String)
