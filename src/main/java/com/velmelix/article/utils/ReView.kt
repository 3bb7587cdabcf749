package com.velmelix.article.utils

import com.alibaba.fastjson.JSONObject

class ReView {

    fun make(wJson: JSONObject, size: Int): String {

        val headers = wJson.getJSONArray("headers")
        val middles = wJson.getJSONArray("middles")
        val footers = wJson.getJSONArray("footers")
        for (middle in middles) {
            middle as String
        }

        //随机选出文章内容
        val d = size * 0.6
        val str = StringBuilder()
        val mid = ArrayList<String>()
        while (middles.size != 0) {
            val ran: Any = middles.random()
            mid.add(ran.toString())
            str.append("\n")
            str.append("     $ran")
            if (str.length > d) break
        }

        //生成文章
        val texts = StringBuilder()
        return try {
            texts.append(headers.random())
            texts.append("\n")
            texts.append(str.toString())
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
