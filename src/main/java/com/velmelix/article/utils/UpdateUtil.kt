/*
 * Fetches the newest update record from the Bmob backend on the IO dispatcher and returns it only
 * when its versionCode is above the installed package's versionCode. Otherwise, or on any
 * exception, it returns null. Both methods take the same steps and differ only in the record type
 * queried.
 */
package com.velmelix.article.utils

import android.content.Context
import cn.bmob.v3.BmobQuery
import com.velmelix.article.data.bean.AppUpdateOppoStore
import com.velmelix.article.data.bean.AppUpdateStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UpdateUtil {
  // 获取远程数据库的版本数据
  suspend fun getUpdateConfig(ctx: Context): AppUpdateStore? {
    return withContext(Dispatchers.IO) {
      try {
        val query =
          BmobQuery<AppUpdateStore>().apply {
            order("-createdAt")
          }
        // The sort puts the newest-created record first, so index 0 is the latest. An empty result
        // makes this indexing throw, which the catch turns into null.
        val store = query.findObjectsSync(AppUpdateStore::class.java)[0]
        val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        if (store.versionCode.toInt() > packageInfo.versionCode) {
          store
        } else {
          null
        }
      } catch (e: Exception) {
        null
      }
    }
  }

  suspend fun getOppoUpdateConfig(ctx: Context): AppUpdateOppoStore? {
    return withContext(Dispatchers.IO) {
      try {
        val query =
          BmobQuery<AppUpdateOppoStore>().apply {
            order("-createdAt")
          }
        val store = query.findObjectsSync(AppUpdateOppoStore::class.java)[0]
        val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        if (store.versionCode.toInt() > packageInfo.versionCode) {
          store
        } else {
          null
        }
      } catch (e: Exception) {
        null
      }
    }
  }
}
