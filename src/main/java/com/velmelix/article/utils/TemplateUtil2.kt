/*
 * Imports a shared template into the local template folder, and reads, parses and deletes files
 * there. `buyTemplate` runs a chain of checks (login, existing local file, daily import limit) and
 * then queries earlier orders to set the price. After the user confirms, it pays, downloads the
 * file and records the result. Shared state in `HomePageData` (`imp`, `lastImp`, `selTem`) and
 * `MeObj.articleUserData` is read and changed along the way. The caller's `load` and `close`
 * callbacks are called around each asynchronous step, so the caller can show and hide a busy
 * state.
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
import com.velmelix.article.data.bean.OrderForm
import com.velmelix.article.data.bean.Template
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.ui.page.setting.SettingPageData
import java.io.File

object TemplateUtil2 {
    fun buyTemplate(
        ctx: Context,
        navCtrl: NavHostController,
        templates: Template,
        load: () -> Unit,
        close: () -> Unit
    ) {
        // Without a logged-in user, nothing else can run because later steps read
        // `BmobUser.getCurrentUser().objectId`, so the flow goes back and opens the "me" route
        // instead.
        if (!BmobUser.isLogin()) {
            showToast("请登录")
            navCtrl.popBackStack()
            navCtrl.navigate("me")
            return
        }
        // The download target is `<name>.alr` in `AppPath.TEMPLATE`, so an existing file there
        // stops the flow with a notice whose confirm button does nothing.
        if (File(AppPath.TEMPLATE, "${templates.name}.alr").exists()) {
            XPopup.Builder(ctx).isDarkTheme(SettingPageData.isDark())
                    .asConfirm("温馨提示", "您已经导入过此模板了哦") {
                    }
                    .show()
            return
        }
        // The block applies only when all three conditions hold: the last import was less than
        // 86,400,000 ms (24 hours) ago, `vip` is not true (null counts as non-VIP), and `imp` is
        // odd. For example, `imp` = 1 with the last import two hours ago is blocked, while `imp` =
        // 2 at the same time passes.
        if (System.currentTimeMillis() - HomePageData.lastImp < 24 * 60 * 60 * 1000 && MemberUtil.vip != true && HomePageData.imp % 2 != 0) {
            XPopup.Builder(ctx)
                    .isDarkTheme(SettingPageData.isDark())
                    .asConfirm("提示", "每天只能导入两次哦，要想继续导入请充值会员") {
                        navCtrl.navigate("voucher")
                    }
                    .show()
            return
        }
        load()
        val orderFormQuery = BmobQuery<OrderForm?>()
        // Both filters together find orders for this template placed by the current user, which is
        // how an earlier purchase is detected.
        orderFormQuery.addWhereEqualTo("template", templates.objectId)
        orderFormQuery.addWhereEqualTo("userid", BmobUser.getCurrentUser().objectId)
        orderFormQuery.findObjects(
            object : FindListener<OrderForm?>() {
                override fun done(
                    it: MutableList<OrderForm?>?,
                    k: BmobException?
                ) {
                    if (k == null) {
                        close()
                        //表示没有
                        val realJtb: Int = if (it == null || it.isNotEmpty()) 0 else templates.jtb
                        XPopup.Builder(ctx)
                                .isDarkTheme(SettingPageData.isDark())
                                .asConfirm(
                                    "温馨提示",
                                    if (BmobUtil.user.senior && realJtb != 0) "需要花费${templates.jtb}检讨币，确定购买并导入此模板吗" else "您确定导入此模板吗",
                                    {
                                        load()
                                        // The first callback treats a null argument as a
                                        // successful payment. The second callback handles the
                                        // insufficient-balance case by opening the voucher route.
                                        JtbPay.pay(realJtb.toFloat(), {
                                            if (it == null) {
                                                // The daily counter and timestamp change here, when
                                                // payment succeeds, before the download result is
                                                // known; they feed the check above.
                                                HomePageData.imp++
                                                HomePageData.lastImp = System.currentTimeMillis()
                                                // The download target is the same path tested at the
                                                // start, so a later call for this template stops at
                                                // that check.
                                                templates.file.download(
                                                    File(
                                                        AppPath.TEMPLATE, "${templates.name}.alr"
                                                    ),
                                                    object : DownloadFileListener() {
                                                        override fun done(
                                                            localPath: String?,
                                                            e: BmobException?
                                                        ) {
                                                            if (e == null) {
                                                                // This refreshes the user data held in `MeObj` so
                                                                // balance changes from the payment appear in the UI.
                                                                BmobUtil.fetchUser({
                                                                    MeObj.articleUserData.value = it
                                                                })
                                                                close()
                                                                // Only non-VIP users see the one-day retention
                                                                // notice. Its confirm button opens the voucher route
                                                                // and its cancel button does nothing.
                                                                if (MemberUtil.vip != true) {
                                                                    XPopup.Builder(ctx)
                                                                        .isDarkTheme(SettingPageData.isDark())
                                                                        .asConfirm(
                                                                            "温馨提示",
                                                                            "因为您是普通用户，所以下载导入的模板只能保存一天，一天后将自动删除。",
                                                                            "取消",
                                                                            "开通会员",
                                                                            { navCtrl.navigate("voucher") },
                                                                            {}, false
                                                                        )
                                                                        .show()
                                                                }
                                                                //付费模板记录购买订单
                                                                if (realJtb > 0)
                                                                    // An order is saved only when something was charged,
                                                                    // so free or already-owned imports add no order. The
                                                                    // save result is ignored.
                                                                    OrderForm(
                                                                        templates.objectId,
                                                                        "",
                                                                        BmobUser.getCurrentUser().objectId,
                                                                        templates.name
                                                                    ).save(object : SaveListener<String?>() {
                                                                        override fun done(
                                                                            string: String?,
                                                                            p1: BmobException?
                                                                        ) {
                                                                        }
                                                                    })
                                                                // A missing download count starts from 0, so null
                                                                // becomes 1.
                                                                templates.down = (templates.down ?: 0) + 1
                                                                // The copy carries every field plus the original
                                                                // `objectId`, so `updateSync` writes to the existing
                                                                // record. It runs on its own thread because the call
                                                                // is synchronous.
                                                                Thread({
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
                                                                    ).apply { objectId = templates.objectId }
                                                                        .updateSync()
                                                                }).start()
                                                                BmobUtil.fetchUser({
                                                                    MeObj.articleUserData.value = it
                                                                })
                                                                // The selected template is the name with every
                                                                // ".alr" occurrence removed.
                                                                HomePageData.selTem =
                                                                    templates.name.replace(
                                                                        ".alr",
                                                                        ""
                                                                    )
                                                                showToast("导入完成")
                                                            } else {
                                                                // A failed download only prints the stack trace.
                                                                e.printStackTrace()
                                                            }
                                                        }

                                                        override fun onProgress(
                                                            p0: Int?,
                                                            p1: Long
                                                        ) {
                                                        }
                                                    })
                                            } else {
                                                // A non-null payment result means the payment
                                                // failed.
                                                showToast("购买失败，请联系客服")
                                                close()
                                            }
                                        }, {
                                            showToast("余额不足")
                                            navCtrl.navigate("voucher")
                                        })
                                    }, { close() }
                                )
                                .show()
                    } else {
                        // This runs when the order query itself fails.
                        showToast("导入失败")
                    }
                }
            }
        )
    }

    /**
     * This builds a `Template` from a file holding JSON, wrapping the file itself as the
     * `BmobFile` with a price of 0. A missing "user_id" becomes an empty string and a missing
     * "down" becomes 0 through `getIntValue`. Any read or parse exception is printed and gives
     * null.
     */
    fun parseTemplateJson(f: File): Template?{
        return try {
            val it = JSON.parseObject(EggIO.readFile(f))
            Template(
                jtb = 0,
                file = BmobFile(f),
                userid = it.getString("user_id") ?: "",
                name = it.getString("name"),
                qq = it.getString("qq"),
                author = it.getString("author"),
                down = it.getIntValue("down"),
                versionname = it.getString("version_name"),
                versioncode = it.getLong("version_code"),
            )

        }catch (e:Exception){
            println("添加失败")
            e.printStackTrace()
            null
        }
    }

    /**
     * This returns the text of the file in `AppPath.TEMPLATE` whose name matches exactly,
     * including its extension. It returns an empty string when nothing matches or the folder
     * cannot be listed.
     */
    fun  getTemplateJson(name: String) :String  {
        var s = ""
        AppPath.TEMPLATE.listFiles()?.forEach {
            if (it.name == name) {
                s = EggIO.readFile(it)
            }
        }
        return s
    }

    /**
     * This is true only when a file with exactly this name was found and its `delete` call
     * succeeded. A missing folder or no match gives false.
     */
    fun delTem(name: String): Boolean {
        var flag = false
        AppPath.TEMPLATE.listFiles()?.forEach {
            if (it.name == name) {
                flag = it.delete()
            }
        }
        return flag
    }
}
