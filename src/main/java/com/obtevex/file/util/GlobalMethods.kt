/*
 * Applies status-bar styling and icon loading to one activity, with each method returning the same
 * instance so calls can be chained.
 */
package com.obtevex.file.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.obtevex.file.data.AppSetting

class GlobalMethods(private val activity: Activity) {

    fun initActivityUi():GlobalMethods{
        // ROM type 4 keeps its default status bar
        if(RomUtils.getLightStatausBarAvailableRomType() != 4 ) {
            EggUtil.alterStateBarColor(activity, AppSetting.BACKGROUND_COLOR)
            LightStatusBarUtils.setLightStatusBar(activity, true)

        }
        return this
    }

    fun initIcon(vararg views: View?):GlobalMethods{
        for ( view in views){
            // Each argument must be a non-null TextView, or the cast throws and the remaining
            // views are skipped.
            EggUtil.loadIcon(activity, view as TextView)
        }
        return this
    }
}
