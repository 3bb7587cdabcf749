/*
 * Drives the Me tab of MainActivity under Robolectric through the Seed helpers. Each test writes
 * JSON tables and a signed-in objectId into the Bmob replacement's files, starts the activity,
 * taps visible texts and then checks toasts, dialog messages, the shared MeObj, HomePageData and
 * SettingPageData state, and the rows written back. Seed.start resets those Kotlin objects and
 * reads the current user, so each test must seed its tables and call signIn before start.
 */
package com.velmelix.article.storeme

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import cn.bmob.v3.BmobUser
import com.velmelix.article.Screen
import com.velmelix.article.common.AppPath
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.ui.page.setting.SettingPageData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Every test runs on a fixed 400 by 1000 dp screen, so what Screen finds does not depend on the
 * default device size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class MeTest {
    @Test
    fun qqIconSignsInThroughBmobUnlessBrowsingOnly() {
        // With no rows, Seed.table writes "[]", so nobody is signed in and the Me page shows the
        // third-party login.
        Seed.table("_User")
        Seed.start()
        Seed.tap("个人")
        assertTrue(Screen.has("第三方登录"))
        // While browseOnly is set, the icon click is refused with the agreement toast and no Bmob
        // user is created.
        HomePageData.browseOnly = true
        Seed.clickBlank()
        assertEquals("请同意用户协议之后再使用", Seed.toast())
        assertFalse(BmobUser.isLogin())
        HomePageData.browseOnly = false
        // clickBlank(0) fires the first clickable node with no text beneath it. Sign-in finishes
        // off the main looper, so the success toast is polled instead of read at once.
        Seed.clickBlank()
        Seed.waitFor("login") { Seed.toast() == "登录成功" }
        assertTrue(BmobUser.isLogin())
        // After success the loading flag must be off again, and the page must show the recharge
        // entry.
        assertFalse(MeObj.loadingState)
        Seed.waitFor("充值")
    }

    @Test
    fun meShowsTheCardRenamesAndOpensTheMenuPages() {
        // A second user lets renaming to an existing name hit the duplicate check. Seed.user
        // writes u1's Floats as 12.0 and 3.0, which are the texts asserted below.
        Seed.table("_User", Seed.user("u1", "小明", jtb = 12f, ad = 3f), Seed.user("u2", "小刚"))
        Seed.signIn("u1")
        val activity = Seed.start()
        Seed.tap("个人")
        assertTrue(Screen.has("小明") && Screen.has("普通会员") && Screen.has("3.0") && Screen.has("12.0"))
        Seed.tap("小明")
        // Seed.answer types into the latest dialog's EditText and then presses its positive
        // button.
        Seed.answer("小刚")
        assertEquals("修改失败，名字重复", Seed.toast())
        Seed.tap("小明")
        Seed.answer("小红")
        Seed.waitFor("小红")
        assertEquals("修改成功", Seed.toast())
        // Row 0 is u1 as seeded, so the new name is checked in storage as well as on screen.
        assertEquals("小红", Seed.rows("_User").getJSONObject(0).getString("username"))
        Seed.tap("设置")
        Seed.waitFor("软件设置")
        // Back returns each sub page to the Me page, so the next menu item is on screen to tap.
        Seed.back(activity)
        Seed.tap("关于")
        Seed.waitFor("友联")
        Seed.back(activity)
        // the two QR dialogs: each saves its picture to the album, opens WeChat and closes
        val wx = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.tencent.mm"; name = "com.tencent.mm.ui.LauncherUI" } }
        // Registers a launcher entry for com.tencent.mm, so a launch lookup for that package
        // resolves in the shadow package manager.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), wx)
        for ((item, toast) in listOf("关注公众号" to "公众号二维码", "关注小程序" to "小程序二维码")) {
            Seed.tap(item)
            Seed.tap("保存二维码并打开微信")
            // The toast names which of the two QR pictures was saved.
            assertTrue(Seed.toast()!!.contains(toast))
            assertEquals("com.tencent.mm", shadowOf(activity).nextStartedActivity.component!!.packageName)
            // After the button the dialog is gone, so the next loop pass starts from the Me page.
            assertFalse(Screen.has("保存二维码并打开微信"))
        }
        val album = activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!
        // Each dialog inserts one image, so exactly two album rows are expected after both passes.
        assertEquals(2, album.use { it.count })
    }

    @Test
    fun settingsRecolourNightModeAgreementAndLogOut() {
        Seed.table("_User", Seed.user("u1", "小明"))
        Seed.signIn("u1")
        Seed.start()
        // Log-out is expected to delete this file while keeping the other template files, which is
        // checked at the end.
        File(AppPath.TEMPLATE, "mine.alr").writeText("{}")
        Seed.tap("个人")
        Seed.tap("设置")
        Seed.tap("#2196f3")
        // Picking a preset changes both the live themeState and the stored theme.
        assertEquals("#2196f3", SettingPageData.themeState)
        assertEquals("#2196f3", SettingPageData.theme)
        // a custom colour is for members only
        Seed.tap("自定义其他颜色")
        // Seed.message reads the latest dialog's message only while it is showing. A non-member's
        // custom colour leaves the preset in place.
        Seed.answer("#123456")
        assertEquals("充值会员才能自定义颜色", Seed.message())
        assertEquals("#2196f3", SettingPageData.themeState)
        Seed.answer(button = AlertDialog.BUTTON_NEGATIVE)
        val night = SettingPageData.isDark
        // toggle(0) clicks the first node that has a toggleable state. The second call below
        // restores the starting mode, because these objects outlive the test.
        Seed.toggle(0)
        assertEquals(!night, SettingPageData.isDark)
        assertEquals(!night, SettingPageData.isDarkStorage)
        Seed.toggle(0)
        Seed.tap("查看协议")
        assertTrue(Screen.has("用户协议与隐私政策"))
        Seed.tap("关闭")
        Seed.tap("退出登录")
        assertEquals("已退出登录", Seed.toast())
        assertFalse(BmobUser.isLogin())
        // Log-out also clears the user held by MeObj.
        assertNull(MeObj.articleUserData.value)
        val left = AppPath.TEMPLATE.list()!!.toSet()
        assertFalse("mine.alr" in left)
        assertTrue(left.isNotEmpty())
    }

    @Test
    fun cancellingTheAccountTakesEveryConfirmationThenLogsOut() {
        Seed.table("_User", Seed.user("u1", "小明"))
        Seed.signIn("u1")
        Seed.start()
        Seed.tap("个人")
        Seed.tap("设置")
        Seed.tap("注销账户")
        // Four plain confirmations, then the typed phrase, then an email field. An empty email
        // fails with 不能为空 and keeps the user signed in.
        repeat(4) { Seed.answer() }
        Seed.answer("我要注销")
        Seed.answer("")
        assertEquals("不能为空", Seed.toast())
        assertTrue(BmobUser.isLogin())
        // The second pass repeats the chain with an email. The request answers off the main
        // thread, so its message is polled, and the last answer closes it and logs out.
        Seed.tap("注销账户")
        repeat(4) { Seed.answer() }
        Seed.answer("我要注销")
        Seed.answer("me@mail.example")
        Seed.waitFor("request") { Seed.message().contains("注销请求已发送") }
        Seed.answer()
        assertFalse(BmobUser.isLogin())
        assertEquals("已退出登录", Seed.toast())
    }

    @Test
    fun aboutShowsTheAppTheFriendsOnceAndTheSupportButtons() {
        Seed.table("_User", Seed.user("u1", "小明"))
        Seed.signIn("u1")
        // A Friend row whose icon is a Bmob File object pointing into the replacement's files
        // folder.
        Seed.table("Friend", """{"objectId":"f1","name":"友站一","link":"https://friend.example","icon":{"__type":"File","filename":"f.png","url":"files/f.png"}}""")
        val activity = Seed.start()
        Seed.tap("个人")
        Seed.tap("关于")
        Seed.waitFor("友站一")
        // Idling two more seconds gives any repeated load time to finish. A count of exactly one
        // 友站一 text node shows that the list was not filled twice.
        Screen.idle(2000)
        assertEquals(1, Screen.nodes().count { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "友站一" } == true })
        assertTrue(Screen.has("写锤子检讨书") && Screen.has("Version"))
        Seed.tap("加入Q群")
        // The QQ group button starts an mqqopensdkapi URI, and support starts an https one.
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().startsWith("mqqopensdkapi://"))
        Seed.tap("联系客服")
        assertEquals("https", shadowOf(activity).nextStartedActivity.data!!.scheme)
    }
}
