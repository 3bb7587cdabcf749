/*
 * Keeps a persisted read marker and downloads the app's announcement content. `read` is stored
 * through SharedPref with default "0", while mRead is Compose state seeded once from it.
 * getContent reads a JSON file on the IO dispatcher and returns its content and created fields.
 */
package com.velmelix.article.utils

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.alibaba.fastjson.JSON
import com.velmelix.article.data.bean.AppContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object ContentUtil {
    var read by SharedPref("read", "0")
    /**
     * Seeded once, so later writes to `read` do not update mRead.
     */
    var mRead by mutableStateOf(read)
    suspend fun getContent(): AppContent? {
        return withContext(Dispatchers.IO) {
            try {
                val call = OkHttpClient().newCall(
                    Request.Builder().url("https://content.example/config/content.json").build()
                )
                val response = call.execute()
                val data = response.body
                val json = JSON.parseObject(data?.string())
                val content = json.getString("content")
                val created = json.getString("created")
                AppContent(content, created)
            } catch (e: Exception) {
                // Any failure in the request or in parsing yields null.
                null
            }

        }
    }
}
