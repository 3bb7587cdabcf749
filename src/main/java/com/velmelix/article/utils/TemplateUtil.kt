/*
 * Imports a downloadable template. It checks login and the local target file, sends non-members
 * without videoAd credit to a rewarded video or the voucher page, and otherwise looks up earlier
 * orders, pays through JtbPay.pay, downloads the Bmob file and records the order and the download
 * count. Shared state lives in MeObj.articleUserData, which is refetched after rewarded and paid
 * steps, and in HomePageData.selTem, which is set to the imported template. The load and close
 * hooks from the caller run around the asynchronous steps. The other helpers read, parse and
 * delete .alr files under AppPath.TEMPLATE.
 */
package com.velmelix.article.utils

import android.content.Context
import androidx.navigation.NavHostController
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.DownloadFileListener
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.SaveListener
import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.velmelix.article.common.AppPath
import com.velmelix.article.data.bean.ArticleUserData
import com.velmelix.article.data.bean.OrderForm
import com.velmelix.article.data.bean.Template
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.ui.page.setting.SettingPageData
import java.io.File
import kotlin.concurrent.thread

object TemplateUtil {
    /**
     * 购买模板
     */
    fun buyTemplate(
        ctx: Context,
        navCtrl: NavHostController,
        templates: Template,
        load: () -> Unit,
        close: () -> Unit
    ) {
        // 登录
        if (!BmobUser.isLogin()) {
            "请登录".showToast()
            // Pops the current destination first so the user lands on the me route in its place.
            navCtrl.popBackStack()
            navCtrl.navigate("me")
            return
        }
        // Resolved before anything is charged, so a null, empty or out-of-directory name stops
        // here with a failure toast.
        val templateFile = resolveTemplateFile(templates.name)
        if (templateFile == null) {
            "导入失败".showToast()
            return
        }
        // 已导入过该模板
        if (templateFile.exists()) {
            // An existing .alr file at the resolved path counts as already imported, so no payment
            // or download happens.
            XPopup.Builder(ctx)
                .isDarkTheme(SettingPageData.isDark())
                .isDarkTheme(SettingPageData.isDark())
                .asConfirm("温馨提示","您已经导入过此模板了哦", {

                }).show()
            return
        }
        // Falls back to the cached Bmob user when the shared LiveData value has not been loaded
        // yet.
        val articleUserData = MeObj.articleUserData.value
            ?: BmobUser.getCurrentUser(ArticleUserData::class.java)
        // getVip() returning null also counts as non-member here. A VIP, or a user with videoAd
        // above zero, goes straight to the purchase branch.
        if (MemberUtil.getVip() != true && articleUserData!!.videoAd <= 0) { // 非会员
            XPopup.Builder(ctx)
                .isDarkTheme(SettingPageData.isDark())
                .asConfirm("温馨提示","模板下载完成，导入需要观看广告或者开启会员", "观看广告", "开通会员", {
                    // With XPopup's asConfirm, the first listener belongs to the confirm button
                    // (the membership text) and opens the voucher page. The second, for the cancel
                    // button, plays the ad.
                    navCtrl.navigate("voucher")
                }, {
                    // Only the reward callback sets this. The close callback checks it, so closing
                    // an ad without earning the reward grants nothing.
                    var isOnReward = false
                    try {
                        AdUtil.playVideo(ctx, {
                            isOnReward = true
                        }) {
                            if (isOnReward) {
                                // A null callback argument is treated as success. The user is then
                                // refetched so that MeObj holds fresh user data on the next
                                // buyTemplate call.
                                JtbPay.earning(1f) {
                                    if (it == null) {
                                        XPopup.Builder(ctx).isDarkTheme(SettingPageData.isDark())
                                            .asConfirm(
                                                "温馨提示",
                                                "已获得一次导入机会",
                                                {}
                                            ).show()
                                        BmobUtil.fetchUser({ user ->
                                            MeObj.articleUserData.value = user
                                        })
                                    } else {
                                        "出席错误$it".showToast()
                                    }
                                }
                            } else {
                                // Reached when the ad closed without the reward callback firing.
                                XPopup.Builder(ctx).isDarkTheme(SettingPageData.isDark())
                                    .asConfirm(
                                        "温馨提示",
                                        "广告异常，您需要点击广告，请重新观看一次",
                                        {}
                                    ).show()
                            }
                        }
                    } catch (e: Exception) {

                    }
                }, false).show()
        } else {

            // load() covers the order lookup, and close() runs once the query succeeds.
            load()
            val query = BmobQuery<OrderForm>()
            // An existing order for this template and user means it was bought before, which makes
            // this import free.
            query.addWhereEqualTo("template", templates.objectId)
            query.addWhereEqualTo("userid", BmobUser.getCurrentUser().objectId)
            query.findObjects(object : FindListener<OrderForm>() {
                override fun done(p0: MutableList<OrderForm>?, p1: BmobException?) {
                    if (p1 == null) {
                        close()
                        // jtb stays 0 when matching orders exist or the list is null, and only an
                        // empty list sets it to the template price. For example, a price of 5 with
                        // no orders gives pay(5f), while one earlier order gives pay(0f).
                        var jtb = 0
                        if (p0 != null) {
                            if (p0.isEmpty()) {
                                jtb = templates.jtb
                            }
                        }
                        // The price appears in the text only when BmobUtil.user is senior and jtb
                        // is nonzero. Otherwise the generic confirm text is shown, though pay
                        // still receives jtb.
                        XPopup.Builder(ctx).isDarkTheme(SettingPageData.isDark())
                            .asConfirm(
                                "温馨提示",
                                if (BmobUtil.user!!.senior && jtb != 0) "需要花费" + templates.jtb + "检讨币，确定购买并导入此模板吗" else "您确定导入此模板吗",
                                {
                                    load()
                                    // The result callback treats null as success. The second
                                    // callback runs on insufficient balance and routes to the
                                    // voucher page.
                                    JtbPay.pay(jtb.toFloat(), {
                                        if (it == null) {
                                            // Downloads to the path resolved earlier, so the file
                                            // lands under AppPath.TEMPLATE with the .alr suffix.
                                            // That is also the path the already-imported check
                                            // looks at.
                                            templates.file.download(templateFile, object : DownloadFileListener() {
                                                override fun done(p0: String?, p1: BmobException?) {
                                                    if (p1 == null) {
                                                        // 非会员
                                                        if (MemberUtil.getVip() == false) {
                                                            // Unlike the != true checks, getVip() == false
                                                            // excludes null, so a null status skips payEarning
                                                            // but still shows the one-day notice below.
                                                            // payEarning's second callback reports that ad
                                                            // credits are used up.
                                                            JtbPay.payEarning(1f, {}, {
                                                                XPopup.Builder(ctx)
                                                                    .isDarkTheme(SettingPageData.isDark())
                                                                    .asConfirm("温馨提示", "广告次数已用完") {

                                                                    }
                                                                    .show()
                                                            })
                                                        }
                                                        BmobUtil.fetchUser({ articleUserData ->
                                                            MeObj.articleUserData.value = articleUserData
                                                        })
                                                        // Ends the loading state started before pay, on the
                                                        // success path only. A failed download just prints
                                                        // the stack trace.
                                                        close()
                                                        if (MemberUtil.getVip() != true) {
                                                            XPopup.Builder(ctx)
                                                                .isDarkTheme(SettingPageData.isDark())
                                                                .asConfirm("温馨提示", "因为您是普通用户，所以下载导入的模板只能保存一天，一天后将自动删除。", "取消", "开通会员", {
                                                                    navCtrl.navigate("voucher")
                                                                }, {

                                                                }, false)
                                                                .show()
                                                        }
                                                        // An order is written only for a paid import. A free
                                                        // re-import already has one, so this adds no
                                                        // duplicate, and the save result is ignored.
                                                        if (jtb > 0) {
                                                            // 写入订单信息
                                                            val orderForm = OrderForm(
                                                                templates.objectId,
                                                                "",
                                                                BmobUser.getCurrentUser().objectId,
                                                                templates.name
                                                            )
                                                            orderForm.save(object :
                                                                SaveListener<String?>() {
                                                                override fun done(
                                                                    p0: String?,
                                                                    p1: BmobException?
                                                                ) {
                                                                }
                                                            })
                                                        }
                                                        // 增加模板下载量
                                                        templates.down = (templates.down ?: 0) + 1
                                                        // The incremented count is written through a copy
                                                        // carrying the same objectId. updateSync blocks, so
                                                        // it runs on a separate thread instead of the
                                                        // download callback.
                                                        thread {
                                                            Template(
                                                                templates.jtb,
                                                                templates.file,
                                                                templates.userid,
                                                                templates.name,
                                                                templates.qq,
                                                                templates.author,
                                                                templates.down,
                                                                templates.versionname,
                                                                templates.versioncode
                                                            ).apply {
                                                                this.objectId = templates.objectId
                                                                updateSync()
                                                            }
                                                        }
                                                        BmobUtil.fetchUser({ articleUserData ->
                                                            MeObj.articleUserData.value = articleUserData
                                                        })
                                                        // Strips .alr to select the template by its bare
                                                        // name. For example, "report.alr" becomes "report",
                                                        // and a name without the suffix is kept as is.
                                                        HomePageData.selTem = templates.name.replace(".alr", "")
                                                        "导入完成".showToast()
                                                    } else p1.printStackTrace()
                                                }

                                                override fun onProgress(p0: Int?, p1: Long) {

                                                }
                                            })
                                        } else {
                                            ("购买失败，请联系客服" + it.message).showToast()
                                            close()
                                        }
                                    }, {
                                        "余额不足".showToast()
                                        navCtrl.navigate("voucher")
                                    })
                                }, {
                                    close()
                                }).show()
                    } else "导入失败".showToast()
                }
            })
        }
    }

    /**
     * Returns null for a null or empty name, and for any name whose canonical path leaves
     * AppPath.TEMPLATE. For example, "../x" resolves to the parent directory and fails the prefix
     * check. Adding the separator stops a sibling such as TEMPLATE2 from matching the base path as
     * a prefix.
     */
    private fun resolveTemplateFile(name: String?): File? {
        if (name.isNullOrEmpty()) return null
        val base = AppPath.TEMPLATE.canonicalFile
        val file = File(base, "$name.alr").canonicalFile
        return if (file.path.startsWith(base.path + File.separator)) file else null
    }

    /**
     * Builds a Template from a local JSON file, with jtb fixed at 0 and the file itself wrapped as
     * a BmobFile. Any read or parse exception is printed and the result is null.
     */
    fun parseTemplateJson(f: File): Template? {
        var temp: Template? = null
        try {
            val json = JSON.parseObject(EggIO.readFile(f))
            val file = BmobFile(f)
            // A missing user_id becomes an empty string. A missing down becomes 0 through
            // getIntValue, and the other missing keys stay null.
            val userId = json.getString("user_id") ?: ""
            val name = json.getString("name")
            val qq = json.getString("qq")
            val author = json.getString("author")
            val down = json.getIntValue("down")
            val versionName = json.getString("version_name")
            val versionCode = json.getLong("version_code")
            temp = Template(0, file, userId, name, qq, author, down, versionName, versionCode)
        } catch (e: Exception) {
            println("添加失败")
            e.printStackTrace()
        }
        return temp
    }

    /**
     * Matches the full file name, extension included. Returns an empty string when nothing matches
     * or the directory cannot be listed.
     */
    fun getTemplateJson(name: String): String {
        var fileContent = ""
        AppPath.TEMPLATE.listFiles()?.forEach { f ->
            if (f.name == name) {
                fileContent = EggIO.readFile(f)
            }
        }
        return fileContent
    }

    /**
     * The return inside the inline forEach leaves delTem itself, so the first exact name match is
     * deleted and delete()'s result is returned. It returns false when no file matches or
     * listFiles returns null.
     */
    fun delTem(name: String): Boolean {
        AppPath.TEMPLATE.listFiles()?.forEach { f ->
            if (f.name == name) {
                return f.delete()
            }
        }
        return false
    }
}
