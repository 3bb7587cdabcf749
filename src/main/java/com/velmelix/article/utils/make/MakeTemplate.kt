/*
 * Edits a template kept as JSON in index.alr under AppPath.MAKE/<name>. parse must run first: it
 * loads the file, fills the lateinit section arrays and copies the metadata into the shared Config
 * object. Each add, delete or replace changes the in-memory JSON and then rewrites the whole file
 * through save. export names its output after Config, and the companion reads or writes a
 * template's JSON by name and splits article text into sections.
 */
package com.velmelix.article.utils.make

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.FileIOUtils
import com.velmelix.article.common.AppPath
import com.velmelix.article.utils.TemplateUtil
import java.io.File

class MakeTemplate {
  lateinit var file: File

  private lateinit var templateJson: JSONObject
  lateinit var headers: JSONArray
  lateinit var middles: JSONArray
  lateinit var footers: JSONArray

  fun parse(name: String) {
    val dir = File(AppPath.MAKE, name)
    this.file = File(dir, "index.alr")
    val json = JSON.parseObject(FileIOUtils.readFile2String(file))
    // The same file is read a second time here only for its metadata; missing values fall back to
    // empty strings and 0.
    val template = TemplateUtil.parseTemplateJson(file)
    // Config is one object for the whole process, so this overwrites whatever an earlier parse or
    // Config call left in it.
    MakeTemplate.Config
      .name(template?.name ?: "")
      .author(template?.author ?: "")
      .qq(template?.qq ?: "")
      .versionCode(template?.versioncode ?: 0L)
      .versionName(template?.versionname ?: "")
      .build()
    this.templateJson = json
    this.headers = json.getJSONArray("headers")
    this.middles = json.getJSONArray("middles")
    this.footers = json.getJSONArray("footers")
  }

  // 将输入中的字面量 "\n" 转为换行
  fun addHeaders(string: String) {
    headers.add(string.replace("\\n", "\n"))
    templateJson["headers"] = headers
    save()
  }

  fun delHeader(string: String) {
    // This removes only the first element equal to the argument, so a line added with a literal \n
    // must be deleted by its converted text.
    headers.remove(string)
    templateJson["headers"] = headers
    save()
  }

  fun addMiddles(string: String) {
    middles.add(string.replace("\\n", "\n"))
    templateJson["middles"] = middles
    save()
  }

  fun delMiddle(string: String) {
    middles.remove(string)
    templateJson["middles"] = middles
    save()
  }

  fun addFooters(string: String) {
    footers.add(string.replace("\\n", "\n"))
    templateJson["footers"] = footers
    save()
  }

  fun delFooter(string: String) {
    footers.remove(string)
    templateJson["footers"] = footers
    save()
  }

  /**
   * The word is replaced across the whole serialized text, keys and metadata included. With
   * primaryWord "he", the key "headers" becomes "xaders" and the lookups below find no headers. An
   * empty primaryWord puts an x between every character.
   */
  fun replacePrimaryWord(primaryWord: String) {
    templateJson = JSON.parseObject(
      templateJson.toJSONString()
        .replace(
          primaryWord,
          "x"
        )
    )
    this.headers = templateJson.getJSONArray("headers")
    this.middles = templateJson.getJSONArray("middles")
    this.footers = templateJson.getJSONArray("footers")
    save()
  }

  private fun save() {
    FileIOUtils.writeFileFromString(file, templateJson.toJSONString())
  }

  // The template as JSON text (VisualPage's preview)
  override fun toString(): String = templateJson.toJSONString()

  /**
   * The file name comes from the shared Config, so it follows the last parse or Config call, not
   * necessarily this template.
   */
  fun export(): Boolean {
    val name = Config.name()
    val out = File(AppPath.OUT, "$name.alr")
    return FileIOUtils.writeFileFromString(out, templateJson.toJSONString())
  }

  /**
   * This writes only the skeleton file; file and the section fields stay unset, so
   * parse(config.name()) is needed before editing.
   */
  fun create(config: Config) {
    val json = JSONObject().apply {
      put("headers", JSONArray())
      put("middles", JSONArray())
      put("footers", JSONArray())
      put("author", config.author())
      put("qq", config.qq())
      put("version_code", config.versionCode())
      put("version_name", config.versionName())
      put("name", config.name())
    }
    val dir = File(AppPath.MAKE, config.name())
    FileIOUtils.writeFileFromString(File(dir, "index.alr"), json.toJSONString())
  }

  /**
   * The setters return the same object for chaining, and build returns it too, so values persist
   * between uses.
   */
  object Config {
    private var name: String = ""
    private var author: String = ""
    private var qq: String = ""
    private var versionCode: Long = 0L
    private var versionName: String = ""

    fun name(name: String): Config {
      Config.name = name
      return this
    }

    fun author(author: String): Config {
      this.author = author
      return this
    }

    fun qq(qq: String): Config {
      this.qq = qq
      return this
    }

    fun versionName(versionName: String): Config {
      this.versionName = versionName
      return this
    }

    fun versionCode(versionCode: Long): Config {
      this.versionCode = versionCode
      return this
    }

    fun name(): String = name
    fun author(): String = author
    fun qq(): String = qq
    fun versionCode(): Long = versionCode
    fun versionName(): String = versionName


    fun build() = this
  }


  companion object {
    fun getTemJson(name: String): JSONObject {
      val file = File(AppPath.MAKE, "$name/index.alr")
      return JSON.parseObject(FileIOUtils.readFile2String(file))
    }

    fun putTemJson(name: String, json: JSONObject) {
      val file = File(AppPath.MAKE, "$name/index.alr")
      FileIOUtils.writeFileFromString(file, json.toJSONString())
    }

    /**
     * Head is the first line of the trimmed text, foot is the last, and body is every non-empty
     * line after the first, the last included. "A\n\nB" gives head [A], body [B], foot [B]; the
     * single line "A" gives head and foot [A] and an empty body.
     */
    fun getSectionFormArticle(content: String): JSONObject {
      return JSONObject().apply {
        val split = content.trim().split("\n")
        val headers = split[0]
        val footers = split[split.size - 1]
        val headerArray = JSONArray()
        val midArray = JSONArray()
        val footerArray = JSONArray()
        headerArray.add(headers)
        footerArray.add(footers)

        split.forEachIndexed { index, line ->
          if (index != 0 && line.length > 0) {
            midArray.add(line)
          }
        }
        put("head", headerArray)
        put("body", midArray)
        put("foot", footerArray)
      }
    }
  }
}

fun main() {

}
