/*
 * Asks for read and write external storage permissions when write access has not been granted. The
 * grant result comes back to the activity under request code 1.
 */
package com.obtevex.file.util

import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

class Applyforpermiss {
    private val REQUEST_EXTERNAL_STORAGE = 1
    private val PERMISSIONS_STORAGE = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    fun verifyStoragePermissions(activity: Activity?) {

        // A null activity makes the !! throw; the catch only prints the stack trace, so no request
        // is made.
        try {
            //检测是否有写的权限
            val permission = ActivityCompat.checkSelfPermission(activity!!,
                "android.permission.WRITE_EXTERNAL_STORAGE")
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
