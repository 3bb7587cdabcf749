/*
 * Builds random text from the headers, middles and footers arrays of a JSON object, and checks
 * numeric strings.
 */
package com.velmelix.article.utils

import com.alibaba.fastjson.JSONObject

class ReView {

    fun make(wJson: JSONObject, size: Int): String {

        val headers = wJson.getJSONArray("headers")
        val middles = wJson.getJSONArray("middles")
        val footers = wJson.getJSONArray("footers")
        // The casts sit outside the try, so a non-string entry throws to the caller.
        for (middle in middles) {
            middle as String
        }

        //随机选出文章内容
        val bodyLength = size * 0.6
        val body = StringBuilder()
        val mid = ArrayList<String>()
        while (middles.size != 0) {
            // Entries can repeat, because random picks with replacement.
            val picked: Any = middles.random()
            mid.add(picked.toString())
            body.append("\n")
            body.append("     $picked")
            if (body.length > bodyLength) break
        }

        //生成文章
        val texts = StringBuilder()
        // random throws on an empty headers or footers array; the catch returns the text built so
        // far.
        return try {
            texts.append(headers.random())
            texts.append("\n")
            texts.append(body.toString())
            texts.append("\n")
            texts.append(footers.random())
            texts.toString()
        } catch (e: Exception) {
            texts.toString()
        }
    }

    fun isNumeric(str: String): Boolean {
        return try {
            str.toDouble()
            true
        } catch (e: Exception) {
            false
        }
    }
}
