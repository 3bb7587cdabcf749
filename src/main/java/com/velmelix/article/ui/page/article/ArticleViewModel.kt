/*
 * Keeps one observable view state and changes it in response to actions passed to dispatch. The
 * font and cover actions scan app directories on the calling thread and swap in a new list through
 * copy. The download action runs on the IO dispatcher and asks an HTTP endpoint for a download
 * URL, which it wraps in a BmobFile. It falls back to a Bmob query by a fixed object id when the
 * status is not 200 or anything throws. Callbacks and the final failure toast run on the main
 * thread.
 */
package com.velmelix.article.ui.page.article

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.datatype.BmobFile
import com.alibaba.fastjson.JSON
import com.velmelix.article.common.AppPath
import com.velmelix.article.data.bean.Cover
import com.velmelix.article.data.bean.Font
import com.velmelix.article.data.bean.Resource
import com.velmelix.article.utils.showToast
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

@HiltViewModel
class ArticleViewModel @Inject constructor(): ViewModel() {
  /**
   * Replaced as a whole by copy, so each assignment makes a new instance and notifies Compose
   * readers.
   */
  var viewStates: ArticleViewStates by mutableStateOf(ArticleViewStates())
    private set

  fun dispatch(action: ArticleViewAction) {
    //获取字体
    if (action is ArticleViewAction.GetFont) {
      val fonts = ArrayList<Font>()
      // listFiles returns null for a missing directory, leaving the list empty. "A.ttf" becomes
      // name "A"; other names stay unchanged.
      AppPath.FONT_PATH.listFiles()?.forEach {
        val name = it.name.removeSuffix(".ttf")
        fonts.add(Font(name, it))
      }
      viewStates = viewStates.copy(
        fonts = fonts
      )
    }
    //获取背景
    else if (action is ArticleViewAction.GetCover) {
      val covers = ArrayList<Cover>()
      AppPath.BACK_PATH.listFiles()?.forEach {
        covers.add(Cover(it))
      }
      viewStates = viewStates.copy(
        covers = covers
      )
    }
      //下载资源，失败时从 Bmob 读取
    else if (action is ArticleViewAction.DownloadResource) {
      viewModelScope.launch(Dispatchers.IO) {
          try {
              val client =OkHttpClient()
              val request =
                  Request.Builder().url("https://api.resource-host.example/lanzou.php?url=https://files.resource-share.example/share").build()
              // execute blocks, which is why this coroutine runs on Dispatchers.IO.
              val response = client.newCall(request).execute()
              if (response.code == 200) {
                  println("正在下载")
                  // An absent body or missing data/url field ends in an exception, which the catch
                  // below turns into the Bmob fallback.
                  val jsonObject =  JSON.parseObject(response.body?.string()?:"")
                  val url = jsonObject.getJSONObject("data").getString("url")
                  val file = BmobFile("resource.zip", "", url)
                  withContext(Dispatchers.Main){
                      action.callback(Resource(file))
                  }
                  return@launch
              }else{
                  response.close()
                  val resource = BmobQuery<Resource>()
                      .getObjectObservable(Resource::class.java, "eXPC444V").blockingFirst()
                  withContext(Dispatchers.Main){
                      action.callback(resource)
                  }
              }
          } catch (e: Exception) {
              e.printStackTrace()
              // Offline the fallback query fails too: that is told, not thrown out of the coroutine
              try {
                  val resource = BmobQuery<Resource>()
                      .getObjectObservable(Resource::class.java, "eXPC444V").blockingFirst()
                  withContext(Dispatchers.Main){
                      action.callback(resource)
                  }
              } catch (e: Exception) {
                  withContext(Dispatchers.Main){ showToast("下载失败") }
              }
          }
      }
    }
  }

}
