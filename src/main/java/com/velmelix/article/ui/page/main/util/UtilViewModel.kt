/*
 * Loads the tool list from a fixed endpoint and exposes it as Compose state. dispatch(Utils)
 * enqueues an asynchronous GET request. When the request completes, the callback sets
 * UtilObj.isRequest to true. On success it parses the JSON array into SmallData items, each with
 * its SmallParams, and replaces viewStates with a copy that holds the new list. Screens read
 * viewStates.funList and UtilObj.isRequest. No code in this class sets isRequest back to false, so
 * it stays true after the first request completes.
 */
package com.velmelix.article.ui.page.main.util

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velmelix.article.data.bean.SmallData
import com.velmelix.article.data.bean.SmallParams

import java.io.IOException

import javax.inject.Inject

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@HiltViewModel
class UtilViewModel @Inject constructor() : ViewModel() {

    /**
     * The private setter means only this ViewModel replaces the state. It always assigns a new
     * copy, so Compose sees a changed value and recomposes.
     */
    var viewStates by mutableStateOf(UtilStates())
        private set

    init {
        viewStates = viewStates.copy()
    }

    fun dispatch(action: UtilViewAction) {
        when (action) {
            is UtilViewAction.Utils -> {
                // Each dispatch builds its own client and call, so repeated dispatches can
                // overlap, and the last parse to succeed sets the list.
                OkHttpClient().newCall(
                    Request.Builder()
                        .url("https://api.utils.example/utils-api/api.php?type=get_utils")
                        .build()
                ).enqueue(object : Callback {
                    // A failed request ends the request too, with the list left as it was.
                    override fun onFailure(call: Call, e: IOException) {
                        UtilObj.isRequest.value = true
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // This is set before parsing, so observers treat the request as finished
                        // even when the parsing below then fails.
                        UtilObj.isRequest.value = true
                        // The body must be a JSON array of tool objects, each holding a params
                        // array.
                        // An empty body, or one that is not such an array, throws or gives null
                        // here and keeps the previous list.
                        try {
                            val jsonArray = JSON.parseArray(response.body?.string() ?: "")
                            val funList: ArrayList<SmallData> = arrayListOf()
                            jsonArray.forEach {
                                // An element that is not a JSON object throws a ClassCastException
                                // here, which the catch absorbs, so the whole list is dropped.
                                it as JSONObject
                                // If a tool has no "params" key, this gives null and the forEach
                                // below throws, so one malformed tool discards every tool.
                                val paramsArray = it.getJSONArray("params")
                                val params: ArrayList<SmallParams> = arrayListOf()
                                paramsArray.forEach { obj ->
                                    obj as JSONObject
                                    // getString gives null for a missing key and turns values that
                                    // are not strings into their text form.
                                    val name = obj.getString("name")
                                    val hint = obj.getString("hint")
                                    val type = obj.getString("type")
                                    val def = obj.getString("def")
                                    params.add(
                                        SmallParams(
                                            name = name,
                                            hint = hint,
                                            type = type,
                                            def = def
                                        )
                                    )
                                }
                                val name = it.getString("name")
                                // getBoolean returns a Boolean object, which is null when "vip" is
                                // absent.
                                val vip = it.getBoolean("vip")
                                val api = it.getString("api")
                                val icon = it.getString("icon")
                                val result = it.getString("result")
                                funList.add(
                                    SmallData(
                                        name = name,
                                        vip = vip,
                                        api = api,
                                        icon = icon,
                                        result = result,
                                        smalls = params
                                    )
                                )
                            }
                            // The new list is swapped in only after every item has parsed, so a
                            // failure partway through leaves the previous list in place.
                            viewStates = viewStates.copy(funList = funList)
                        } catch (e: Exception) {
                        }
                    }
                })
            }
        }
    }
}
