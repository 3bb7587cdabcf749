/*
 * Renders a tool page built from a JSON description. The URL-encoded jsonUtil string is decoded
 * and parsed. Its params array becomes a list of text fields or file-picker rows. A confirm button
 * passes the JSON and the collected inputs to UtilObj.request. The inputs are kept in a state map
 * keyed by each param's name. The request callback stores the result string and clears the loading
 * flag, which recomposes the dialog and ResultContainer. ResultContainer shows the result
 * according to the JSON's result type, and on tap it either copies the text or downloads the
 * result URL and saves it to the album.
 */
package com.velmelix.article.ui.page.main.util

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import cn.egg404.template.R
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import com.velmelix.article.theme.ArticleTheme
import com.velmelix.article.ui.widgets.LayoutContainer
import com.velmelix.article.ui.widgets.LoadingDialog
import com.velmelix.article.ui.widgets.SecondButton
import com.velmelix.article.ui.widgets.SecondTitleBar
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Expects a JSON object with a name string, a params array whose entries carry type, name and
 * hint, and a result string that selects how ResultContainer renders the output.
 */
@SuppressLint("CheckResult")
@Composable
fun SmallUtilPage(navC: NavHostController, jsonUtil: String) {

    LayoutContainer(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // jsonUtil arrives URL-encoded, so it is decoded before fastjson parses it. Both steps run
        // again on every recomposition of this content.
        val utilJson = EncodeUtils.urlDecode(jsonUtil)
        val json = JSON.parseObject(utilJson)
        // remember keeps typed values across recompositions. For example, a param
        // {"type":"text","name":"q"} with "abc" typed in is stored as inputMap["q"] = "abc".
        val inputMap = remember { mutableStateMapOf<String, String>() }
        // This assignment is a plain side effect inside composition, so the flag is reset to false
        // each time this block recomposes, not only once per page.
        UtilObj.isOnReward = false
        val resultStr = remember { mutableStateOf("") }
        val isLoading = remember { mutableStateOf(false) }

        // The dialog follows isLoading, which the confirm button sets to true and the request
        // callback sets back to false.
        LoadingDialog(isLoading.value)

        Column(modifier = Modifier.fillMaxSize()) {
            SecondTitleBar(title = json.getString("name"))
            json.getJSONArray("params").forEach {
                // Only a type of exactly "text" produces an input field. Any other type, including
                // a missing one, falls through to the file-picker row.
                if ((it as JSONObject).getString("type") == "text") {
                    // This call resolves to the TextField wrapper declared in this file. Its value
                    // falls back to an empty string until the user types, because the map has no
                    // entry for that name yet.
                    TextField(
                        inputMap[it.getString("name")] ?: "",
                        it.getString("hint"),
                        onValueChange = { value -> inputMap[it.getString("name")] = value }
                    )
                } else
                    SelectFile(Modifier.padding(top = 12.dp))
            }
            // The whole inputMap is passed along, so only params the user has typed into have keys
            // in it.
            SecondButton(text = "确定", onClick = {
                isLoading.value = true
                UtilObj.request(json, inputMap) { result ->
                    resultStr.value = result
                    // Hiding the dialog only after the result is stored means the result and the
                    // dismissal appear in the same recomposition.
                    isLoading.value = false
                }
            }, modifier = Modifier.padding(top = 12.dp))
            // 结果输出
            ResultContainer(resultStr.value, json.getString("result"))
        }
    }


}

// select file
@Composable
fun SelectFile(modifier: Modifier = Modifier, selected: Boolean = false) {
    // The row is full width with 12dp rounded corners on the primary colour. Clipping before the
    // background makes the colour follow those corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(ArticleTheme.colors.primary)
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Selected state swaps the label for the logo image. The caller in SmallUtilPage passes no
        // value, so it takes the default false.
        if (selected) {
            Image(
                painter = painterResource(id = R.mipmap.logo),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = 12.dp)
            )
        } else {
            Text(text = "选文件", color = ArticleTheme.colors.white)
        }
    }
}

// result container
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun ResultContainer(result: String, type: String) {
    // The application context is taken here so the clipboard copy does not hold on to an activity.
    val context = LocalContext.current.applicationContext
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = "结果",
            color = ArticleTheme.colors.primary,
            modifier = Modifier.padding(vertical = 12.dp, horizontal = 12.dp),
            fontSize = 16.sp
        )
        // This scope is used to move work off OkHttp's callback thread: the failure toast goes to
        // Main and the album save goes to IO.
        val scope = rememberCoroutineScope()
        // Text results are copied on click, other results are downloaded from the result URL
        val resultModifier = Modifier
            .fillMaxWidth()
            .border(
                1.dp,
                ArticleTheme.colors.bGray, RoundedCornerShape(12.dp)
            )
            .clickable {
                // Text results are copied as they are, even when empty. Any other type treats the
                // result as a URL.
                if (type == "txt") {
                    EggUtil.copyText(context, result)
                    showToast("已复制")
                } else if (result.isNotEmpty()) {
                    // Nothing to download until a result has arrived.
                    val okHttpClient = OkHttpClient()
                    // Request.Builder.url throws IllegalArgumentException if the result is not a
                    // valid http or https URL.
                    val request = Request.Builder().url(result).build()
                    okHttpClient.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            e.printStackTrace()
                            scope.launch(Dispatchers.Main) { showToast("下载失败") }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // use closes the response. If there is no body, the callback returns
                            // without saving anything.
                            val bytes = response.use { it.body?.bytes() } ?: return
                            scope.launch(Dispatchers.IO) {
                                // The downloaded bytes are decoded as a bitmap and saved to the
                                // album as a PNG, whatever format the server sent.
                                ImageUtils.save2Album(ImageUtils.bytes2Bitmap(bytes), Bitmap.CompressFormat.PNG)
                            }
                        }
                    })
                }
            }
            .padding(12.dp)
        Column(modifier = resultModifier) {
            // Only "txt" and "img" draw content. Any other type leaves an empty bordered box,
            // which is still clickable.
            when (type) {
                "txt" -> {
                    Text(text = result)
                }
                "img" -> {
                    println("哈哈哈哈哈哈 $result")
                    // Coil loads the result URL asynchronously. The image is cropped into a
                    // full-width box 120dp tall.
                    Image(
                        painter = rememberImagePainter(
                            ImageRequest.Builder(LocalContext.current)
                                .data(result)
                                .build()
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                            .fillMaxWidth()
                            .height(120.dp),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }
}


@Composable
fun TextField(
    value: String,
    placeText: String,
    onValueChange: (String) -> Unit
) {
    // Wraps OutlinedTextField with a rounded shape, primary-coloured focus border and cursor, and
    // the hint shown as a placeholder.
    OutlinedTextField(value = value, onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            cursorColor = ArticleTheme.colors.primary.copy(alpha = 0.7f),
            focusedBorderColor = ArticleTheme.colors.primary
        ),
        placeholder = {
            Text(text = placeText)
        }
    )
}
