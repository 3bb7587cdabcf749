package com.obtevex.file

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.liulishuo.filedownloader.services.FileDownloadService
import com.obtevex.file.activity.Main
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress

/** The update/notice check against the update link, served here through the stub's easyhttp.base. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val app = org.robolectric.RuntimeEnvironment.getApplication()

    @Test
    fun checkShowsNoticeOrDownloadsAndInstallsUpdate() {
        var json: String? = null
        val apk = ByteArray(300_000) { (it % 251).toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = if (ex.requestURI.path == "/app.apk") apk else json?.toByteArray()
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            ex.responseBody.use { if (body != null) it.write(body) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        System.setProperty("easyhttp.base", base)
        try {
            File(app.filesDir, "isProto.txt").createNewFile()
            fun check(): AlertDialog {
                ShadowDialog.reset()
                Robolectric.buildActivity(Main::class.java).setup()
                Ui.waitFor(20000) { ShadowDialog.getLatestDialog() != null }
                return ShadowDialog.getLatestDialog() as AlertDialog
            }
            // No answer at the link: the error toasts.
            Robolectric.buildActivity(Main::class.java).setup()
            Ui.waitFor(20000) { Ui.toast()?.startsWith("出现错误：") == true }
            // The same version as installed (versionCode 22051720): the notice, without the ok button.
            json = """{"version":"22051720","content":"今日公告","updateContent":"新版本","updateUrl":"$base/app.apk"}"""
            val notice = check()
            assertEquals("今日公告", notice.findViewById<TextView>(R.id.dia_content).text)
            assertEquals(View.GONE, notice.findViewById<TextView>(R.id.dia_ok).visibility)
            // A newer version: 更新 downloads the APK, then its installation starts.
            json = json!!.replace("22051720", "22060100")
            val update = check()
            assertEquals("新版本", update.findViewById<TextView>(R.id.dia_content).text)
            val ok = update.findViewById<TextView>(R.id.dia_ok)
            assertEquals("更新", ok.text)
            // FileDownloader's service runs in this process: Robolectric hands its binder to the bind call. It is created
            // before the first download, so the library's message gate, set up then, takes the download's messages.
            val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
            shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            Ui.forgetFileProviderRoots()
            ok.performClick()
            Ui.waitFor(60000) { ok.text == "点击安装" }
            val name = "updateApp${"22060100".toFloat()}.apk"
            assertArrayEquals(apk, File(app.filesDir, "apk/$name").readBytes())
            val install = shadowOf(app).nextStartedActivity // the latest one
            assertEquals(name, install.data!!.lastPathSegment)
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
        } finally {
            System.clearProperty("easyhttp.base")
            server.stop(0)
        }
    }
}
