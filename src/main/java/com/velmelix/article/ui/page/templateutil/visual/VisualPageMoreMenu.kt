/*
 * Builds the editor's overflow menu as five dropdown items: import an article, replace a keyword,
 * export the template, generate an article from it, and publish it. Keyword replacement changes
 * makeTemplate and then copies its three sections back into the snapshot lists the editor draws
 * from. Publishing is a chain of callbacks: a size check, a price prompt, an MD5 of the packaged
 * file, a server lookup for that MD5, a file upload and then a record save. The loading flag is
 * set before the first network call and is cleared on every exit from that chain.
 */
package com.velmelix.article.ui.page.templateutil.visual

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.SaveListener
import cn.bmob.v3.listener.UploadFileListener
import com.lxj.xpopup.XPopup
import com.velmelix.article.common.AppPath
import com.velmelix.article.data.bean.ReadyTemplate
import com.velmelix.article.ui.page.setting.SettingPageData
import com.velmelix.article.utils.EggIO
import com.velmelix.article.utils.EggUtil
import com.velmelix.article.utils.ReView
import com.velmelix.article.utils.showToast
import com.velmelix.article.utils.make.MakeTemplate
import java.io.File

// 更多菜单
@Composable
internal fun ColumnScope.VisualPageMoreMenu(
    isMore: MutableState<Boolean>, inpExp: MutableState<Boolean>,
    title: MutableState<String>, makeTemplate: MakeTemplate,
    headers: SnapshotStateList<String>,
    middles: SnapshotStateList<String>,
    footers: SnapshotStateList<String>,
    btnClick: MutableState<(String) -> Unit>,
    ctx: Context, name: String,
    content: MutableState<String>, loading: MutableState<Boolean>,
) {
    // The import handler is built by ImportArticleAction from the same state the editor renders,
    // including the three section lists, the title and the btnClick holder.
    DropdownMenuItem(
        onClick = ImportArticleAction(
            isMore, inpExp, title, makeTemplate, headers, middles, footers, btnClick
        ),
        content = VisualPageLabelsAndIcons.fromArticleLabel,
    )
    DropdownMenuItem(onClick = {
        XPopup.Builder(ctx).isDarkTheme(SettingPageData.isDark())
            .asInputConfirm("关键字替换", "输入关键字") { inputText ->
                try {
                    // 替换关键字
                    makeTemplate.replacePrimaryWord(inputText)
                    // Clearing before addAll makes each list mirror the template instead of
                    // appending a second copy; because these are snapshot lists, the editor
                    // recomposes with the replaced text.
                    headers.clear()
                    middles.clear()
                    footers.clear()
                    // Each template section is converted to a String list with toJavaList before
                    // it is copied into its matching UI list.
                    headers.addAll(makeTemplate.headers.toJavaList(String::class.java))
                    middles.addAll(makeTemplate.middles.toJavaList(String::class.java))
                    footers.addAll(makeTemplate.footers.toJavaList(String::class.java))
                    showToast("替换完成")
                } catch (_: Exception) {
                    // A keyword that breaks the template text leaves it as it was.
                    showToast("替换失败")
                }
            }.show()
    }, content = VisualPageLabelsAndIcons.keywordReplaceLabel)
    DropdownMenuItem(onClick = {
        if (makeTemplate.export()) {
            showToast("已保存到${AppPath.OUT}")
            isMore.value = false
        } else {
            showToast("保存失败")
        }
    }, content = VisualPageLabelsAndIcons.saveTemplateLabel)
    DropdownMenuItem(onClick = {
        // 用ReView按模板生成文章，并将x替换为输入的主题
        XPopup.Builder(ctx).isDarkTheme(SettingPageData.isDark())
            .asInputConfirm("生成文章", "输入主题") { inputText ->
                val templateJson = MakeTemplate.getTemJson(name)
                // The template JSON is loaded by name and passed with 800 to ReView.make; the
                // result is not written back into the template.
                val generated = ReView().make(templateJson, 800)
                // The replace is literal and covers every occurrence, so generated text "x and x"
                // with the topic "tea" becomes "tea and tea" in content.
                content.value = generated.replace("x", inputText)
            }.show()
    }, content = VisualPageLabelsAndIcons.generateArticleLabel)
    DropdownMenuItem(onClick = {
        if (headers.size + middles.size + footers.size < 10) {
            showToast("请添加至少10条内容后再发布")
            return@DropdownMenuItem
        }
        XPopup.Builder(ctx).isDarkTheme(SettingPageData.isDark())
            .asInputConfirm("请输入价格", "单位为检讨币（一元=10检讨币，0视为免费）") { inputText ->
                if (inputText.isEmpty()) {
                    showToast("请输入价格")
                    return@asInputConfirm
                }
                if (!EggUtil.isNumeric(inputText)) {
                    showToast("请输入数字")
                    return@asInputConfirm
                }
                loading.value = true
                val json = MakeTemplate.getTemJson(name)
                val file = BmobFile(File(AppPath.MAKE, "$name/index.alr"))
                // The MD5 of the packaged index.alr is the duplicate key; a null result from
                // getFileMD5 becomes "" and stops publishing with loading reset.
                val md5 = EggIO.getFileMD5(file.localFile) ?: ""
                if (md5.isEmpty()) {
                    showToast("文件无效")
                    loading.value = false
                    return@asInputConfirm
                }
                // 检查是否已经上传过了
                BmobQuery<ReadyTemplate>().apply {
                    addWhereEqualTo("md5", md5)
                }.findObjects(object : FindListener<ReadyTemplate>() {
                    override fun done(list: List<ReadyTemplate>?, e: BmobException?) {
                        if (e == null) {
                            // Any existing record with this MD5 means the same file was published
                            // before, so nothing is uploaded.
                            if (list != null && list.size > 0) {
                                showToast("文件已经上传过了哦")
                                loading.value = false
                                return
                            }
                            // 将文件上传，后创建记录
                            file.upload(object : UploadFileListener() {
                                override fun done(p0: BmobException?) {
                                    if (p0 != null) {
                                        showToast("上传失败，请重新试")
                                        loading.value = false
                                        return
                                    }
                                    // 上传成功
                                    ReadyTemplate(
                                        inputText.toInt(), file,
                                        BmobUser.getCurrentUser().objectId, name,
                                        json.getString("qq"),
                                        json.getString("author"),
                                        json.getString("version_name"),
                                        json.getLong("version_code"), md5
                                    ).apply {
                                        // The record holds the price parsed from the input, the
                                        // file, the current user's objectId, the name, the qq,
                                        // author and version fields from the template JSON, and
                                        // the MD5.
                                        save(object : SaveListener<String>() {
                                            override fun done(p0: String?, e: BmobException?) {
                                                if (e == null) {
                                                    // 保存成功
                                                    XPopup.Builder(ctx)
                                                        .isDarkTheme(SettingPageData.isDark())
                                                        .asConfirm(
                                                            "温馨提示",
                                                            "发布成功，请等待审核，审核通过后将会展示在模板商店中。"
                                                        ) {}.show()
                                                } else {
                                                    showToast("上传失败，请重试")
                                                }
                                                // Loading is cleared whether the save succeeds or
                                                // fails, which ends the publish chain.
                                                loading.value = false
                                            }
                                        })
                                    }
                                }
                            })
                        } else {
                            showToast("上传失败，请重试")
                            loading.value = false
                        }
                    }
                })
            }.show()
    }, content = VisualPageLabelsAndIcons.publishLabel)
}
