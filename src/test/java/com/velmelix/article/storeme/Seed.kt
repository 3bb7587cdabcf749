package com.velmelix.article.storeme

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import cn.bmob.v3.BmobUser
import com.velmelix.article.MainActivity
import com.velmelix.article.Screen
import com.velmelix.article.data.bean.ArticleUserData
import com.velmelix.article.ui.page.main.home.HomePageData
import com.velmelix.article.ui.page.main.me.MeObj
import org.json.JSONArray
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Test data for the Bmob replacement (<filesDir>/bmob) and small drivers for the storeme tests. */
object Seed {
    val dir: File get() = File(RuntimeEnvironment.getApplication().filesDir, "bmob").apply { mkdirs() }

    fun table(name: String, vararg rows: String) = File(dir, "$name.json").writeText(rows.joinToString(",", "[", "]"))

    fun rows(name: String) = JSONArray(File(dir, "$name.json").readText())

    fun template(id: String, name: String, jtb: Int): String {
        File(dir, "files/$id/$id.alr").apply { parentFile!!.mkdirs() }.writeText("{\"name\":\"$id\"}")
        return """{"objectId":"$id","name":"$name","jtb":$jtb,"author":"作者$id","qq":"10001","userid":"maker","down":0,""" +
            """"file":{"__type":"File","filename":"$id.alr","url":"files/$id/$id.alr"}}"""
    }

    fun user(id: String, name: String, jtb: Float = 10f, ad: Float = 3f) =
        """{"objectId":"$id","username":"$name","senior":false,"jtb":$jtb,"videoAd":$ad,"income":0,"authData":{"qq":{"openid":"o-$id"}}}"""

    /** Signs [id] in, as the replacement keeps it: its objectId in the file _current. */
    fun signIn(id: String) = File(dir, "_current").writeText(id)

    /** Starts MainActivity past the welcome screen, the agreement already accepted. */
    fun start(): Activity {
        HomePageData.once = false
        HomePageData.o = false
        HomePageData.browseOnly = false
        MeObj.loadingState = false
        MeObj.articleUserData.value = if (BmobUser.isLogin()) BmobUser.getCurrentUser(ArticleUserData::class.java) else null
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.idle(6000)
        return activity
    }

    /** Lets the main looper and the worker threads (paging, downloads) run until [done]. */
    fun waitFor(what: String = "", done: () -> Boolean = { Screen.has(what) }) {
        repeat(150) {
            if (done()) return
            Screen.idle(100)
            Thread.sleep(30)
        }
        error("timed out waiting for $what: ${Screen.texts()}")
    }

    /** Clicks the node reading [s] (its clickable ancestor), as Screen.click does. */
    fun tap(s: String) = Screen.click(s)

    /** Clickable nodes that show no text at all (icons, switches, pictures), in screen order. */
    fun blankClickables(): List<SemanticsNode> {
        fun blank(n: SemanticsNode): Boolean = Screen.text(n).isBlank() && n.children.all(::blank)
        return Screen.nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && blank(it) }
    }

    fun clickBlank(i: Int = 0) {
        blankClickables()[i].config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
    }

    /** Clicks the [i]th switch on screen. */
    fun toggle(i: Int) {
        Screen.nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[i]
            .config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
    }

    fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?

    fun message(): String = dialog()?.takeIf { it.isShowing }?.let { shadowOf(it).message?.toString() } ?: ""

    /** Presses a button of the latest XPopup dialog, typing [input] into its field first. */
    fun answer(input: String? = null, button: Int = AlertDialog.BUTTON_POSITIVE) {
        val d = dialog()!!
        if (input != null) (shadowOf(d).view as EditText).setText(input)
        d.getButton(button).performClick()
        Screen.idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun back(activity: Activity) {
        (activity as MainActivity).onBackPressedDispatcher.onBackPressed()
        Screen.idle(500)
    }
}
