/*
 * Tests the voucher (recharge) page and the WeChat pay callback activity against a user row
 * written straight into the Bmob replacement's _User.json. openVoucher seeds that row with
 * objectId u1 and session token t1, resets the HomePageData, VoucherObj and MeObj objects,
 * launches MainActivity and navigates to 充值. The tests then read the stored row back through
 * user() and expire() to check nicknames, ad-coin exchanges and membership expiry. Pay and
 * card-key paths answer from other threads or queued looper tasks, so waitFor polls them with a 30
 * second cap.
 */
package com.velmelix.article.voucher

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import com.blankj.utilcode.util.TimeUtils
import com.obtevex.file.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import com.velmelix.article.MainActivity
import com.velmelix.article.Screen
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.ui.page.voucher.VoucherObj
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The screen is 2400 dp tall, against 1000 dp in the storeme tests, and the first test asserts
 * texts from header to footer without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class VoucherTest {
    /**
     * The getter recreates the directory on every access, so writes work even before the app has
     * made it.
     */
    private val dir get() = File(RuntimeEnvironment.getApplication().filesDir, "bmob").apply { mkdirs() }

    /**
     * Row 0 is the only user openVoucher writes.
     */
    private fun user(): JSONObject = JSONArray(File(dir, "_User.json").readText()).getJSONObject(0)

    /**
     * expire is stored as a Bmob date object, and its "iso" string is parsed to epoch
     * milliseconds.
     */
    private fun expire() = TimeUtils.string2Millis(user().getJSONObject("expire").getString("iso"))

    /** Logs [u] in through the Bmob replacement, starts the app and goes 个人 → 充值 (route voucher). */
    private fun openVoucher(u: JSONObject): MainActivity {
        // put mutates and returns u. The session token t1 and objectId u1 reappear as "t1,u1," in
        // the WeChat attach parameter.
        File(dir, "_User.json").writeText(JSONArray().put(u.put("objectId", "u1").put("sessionToken", "t1")).toString())
        File(dir, "_current").writeText("u1")
        HomePageData.once = false
        HomePageData.o = false
        // Clears any selection a previous test left, so the total starts at 0 and stores at "".
        VoucherObj.money.value = 0f
        VoucherObj.stores = ""
        // Kotlin objects outlive a test class under Robolectric: MeObj takes the user anew
        MeObj.loadingState = false
        MeObj.articleUserData.value = cn.bmob.v3.BmobUser.getCurrentUser(com.velmelix.article.data.bean.ArticleUserData::class.java)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The long idle takes the app past its welcome screen before the tabs are clicked.
        Screen.idle(5500)
        Screen.click("个人")
        Screen.click("充值")
        Screen.idle(500)
        return a
    }

    /** Idles until [done] holds (the pay and card-key paths answer from other threads). */
    private fun waitFor(done: () -> Boolean) {
        // Polls until a 30 second deadline. The final assertTrue fails the test if done never
        // became true.
        val end = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(50); Screen.idle(100) }
        assertTrue(done())
    }

    private fun alertInput(d: AlertDialog, text: String) {
        // Depth-first search of the dialog's view tree for its first EditText.
        fun find(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(d.window!!.decorView)!!.setText(text)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun webView(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /**
     * Takes the first window whose view tree contains a WebView.
     */
    private fun webView() = Screen.windows().firstNotNullOf { webView(it) }

    @Test
    fun pageHeaderPlansFooterHelpRights() {
        val a = openVoucher(JSONObject().put("username", "小明").put("videoAd", 3).put("jtb", 8))
        listOf("小明", "修改昵称", "普通会员", "广告币", "会员&检讨币", "广告激励", "月度会员", "20次导入",
            "激活与帮助", "会员权益", "免除开屏和视频广告").forEach { assertTrue(it, Screen.has(it)) }
        // nickname
        Screen.click("修改昵称")
        alertInput(ShadowAlertDialog.getLatestAlertDialog(), "小红")
        Screen.idle(500)
        assertEquals("小红", user().getString("username"))
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // support opens the browser
        Screen.click("联系客服")
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertTrue(i.dataString!!.startsWith("https://work.weixin.qq.com/kfid/"))
        // nothing chosen
        Screen.click("确定支付")
        assertEquals("请选择要购买的物品", ShadowToast.getTextOfLatestToast())
        // a plan, then the other plan (they exclude each other), then an add-on
        Screen.click("永久会员")
        // The permanent plan alone gives 28 and "vip;". Switching to the monthly plan removes
        // "vip;", so the total 7 covers only the monthly plan and the 10-coin add-on.
        assertEquals(28f, VoucherObj.money.value)
        assertEquals("vip;", VoucherObj.stores)
        Screen.click("月度会员")
        Screen.click("10检讨币")
        assertEquals(7f, VoucherObj.money.value)
        assertEquals("vipmonth;jtb10;", VoucherObj.stores)
        assertTrue(Screen.has("已选择：7元"))
        Screen.click("确定支付")
        assertTrue(Screen.has("支付金额：¥7"))
    }

    @Test
    fun payDialogAlipayUnpaidThenWeChatPage() {
        val a = openVoucher(JSONObject().put("username", "小明"))
        Screen.click("永久会员")
        Screen.click("确定支付")
        // With idle = false the click's work is not drained at once. The failure toast arrives
        // from another thread.
        Screen.click("支付宝支付", idle = false)
        waitFor { ShadowToast.getTextOfLatestToast() == "充值失败" }
        assertFalse(VoucherObj.loadingState)
        // A failed payment writes no expiry.
        assertFalse(user().has("expire"))
        // WeChat: the H5 page of route wxpay/{money}; the selection is handed to it and cleared
        Screen.click("微信支付", idle = false)
        Screen.idle(1000)
        assertFalse(VoucherObj.loadingState)
        val url = shadowOf(webView()).lastLoadedUrl
        // attach carries the session token, the objectId and the stores string, here "t1,u1,vip;"
        // for money 28.
        assertTrue(url, url.contains("money=28&attach=t1,u1,vip;"))
        assertEquals(0f, VoucherObj.money.value)
        // back from the pay page returns to an empty voucher page
        VoucherObj.money.value = 5f
        a.onBackPressedDispatcher.onBackPressed(); Screen.idle(1000)
        assertEquals(0f, VoucherObj.money.value)
        assertTrue(Screen.has("确定支付"))
    }

    @Test
    fun adCoins() {
        openVoucher(JSONObject().put("username", "小明").put("videoAd", 15))
        Screen.click("广告激励")
        // the ad stand-in never rewards: no coin
        Screen.click("看广告", idle = false)
        Screen.idle(500)
        assertFalse(VoucherObj.loadingState)
        assertEquals(15, user().getInt("videoAd"))
        val before = System.currentTimeMillis()
        Screen.click("一小时会员")
        Screen.idle(500)
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast())
        assertEquals(10, user().getInt("videoAd"))
        val oneHour = expire()
        // One hour is 3,600,000 ms; the 10 s margin covers the time spent between "before" and the
        // write. This exchange took 5 coins: 15 to 10.
        assertTrue(oneHour - before in 3_590_000L..3_610_000L)
        Screen.click("半天会员")
        Screen.idle(500)
        assertEquals(0, user().getInt("videoAd"))
        // The half day costs 10 coins (10 to 0) and adds 12 hours to the previous expiry, not to
        // the current time.
        assertEquals(oneHour + 12 * 3_600_000L, expire())
        Screen.click("半天会员")
        Screen.idle(500)
        // With 0 coins the exchange is refused and the expiry stays unchanged.
        assertEquals("您的广告币不足", ShadowToast.getTextOfLatestToast())
        assertEquals(oneHour + 12 * 3_600_000L, expire())
    }

    @Test
    fun activationCodeOffline() {
        openVoucher(JSONObject().put("username", "小明").put("jtb", 1))
        Screen.click("激活码充值")
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("卡密充值", shadowOf(d).title.toString())
        // The key is typed with surrounding spaces.
        alertInput(d, " KEY-1 ")
        // the dialog's button answers through the looper, one task at a time: loading goes on, then the failed request turns it off
        repeat(50) { if (!VoucherObj.loadingState) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertTrue(VoucherObj.loadingState)
        waitFor { !VoucherObj.loadingState }
        assertFalse(ShadowToast.getTextOfLatestToast() in listOf("充值成功", "卡密已使用"))
        // A failed card key leaves the coin count at 1.
        assertEquals(1, user().getInt("jtb"))
    }

    @Test
    fun weChatPayCallback() {
        File(dir, "_User.json").writeText(JSONArray().put(JSONObject().put("objectId", "u1").put("username", "小明")).toString())
        File(dir, "_current").writeText("u1")
        // Each errCode maps to its toast. Every pass builds a fresh activity with MeObj's user
        // cleared and loading set, then expects the user to be reloaded, loading off and the
        // activity finishing.
        mapOf(-5 to "支付验证失败", -2 to "支付关闭", 0 to "支付成功", -4 to "支付中", -1 to "支付错误").forEach { (code, text) ->
            MeObj.articleUserData.value = null
            val a = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
            VoucherObj.loadingState = true
            a.onResp(PayResp().apply { errCode = code })
            Screen.idle(300)
            assertEquals(text, ShadowToast.getTextOfLatestToast())
            assertEquals("小明", MeObj.articleUserData.value?.username)
            assertFalse(VoucherObj.loadingState)
            assertTrue(a.isFinishing)
        }
    }
}
