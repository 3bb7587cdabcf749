/*
 * Runs the update and notice checks against local servers. The first test starts an HTTP server on
 * a free port and points the easyhttp.base property at it. It then changes the served JSON between
 * Main starts: none gives a 404 and an error toast, the same version gives the notice, and a newer
 * version gives the update dialog, the download and the install intent. The second test calls
 * AppSendCon directly, first on a closed port and then on an HTTPS server whose new self-signed
 * certificate the default socket factory is made to trust. Both tests restore the global property
 * or factory in finally.
 */
package com.obtevex.file

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.liulishuo.filedownloader.services.FileDownloadService
import com.obtevex.file.activity.Main
import com.obtevex.file.util.AppSendCon
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/** The update/notice check against the update link, served here through the stub's easyhttp.base. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val app = org.robolectric.RuntimeEnvironment.getApplication()

    @Test
    fun checkShowsNoticeOrDownloadsAndInstallsUpdate() {
        // While json is null, the server answers 404 for every path but the APK.
        var json: String? = null
        // 300000 bytes cycling through 0..250, so a cut short or reordered download differs from
        // the array.
        val apk = ByteArray(300_000) { (it % 251).toByte() }
        // Port 0 lets the system choose a free port, read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = if (ex.requestURI.path == "/app.apk") apk else json?.toByteArray()
            // A length of -1 tells HttpServer the 404 has no body.
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            ex.responseBody.use { if (body != null) it.write(body) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        System.setProperty("easyhttp.base", base)
        try {
            File(app.filesDir, "isProto.txt").createNewFile()
            // Each check clears ShadowDialog, starts a new Main, and waits up to 20 seconds for
            // the dialog its background request shows.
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
            // The shadow package manager reports that install requests are allowed.
            shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            // Clears FileProvider's cached roots, so the install URI is built from this run's
            // filesDir.
            Ui.forgetFileProviderRoots()
            ok.performClick()
            // dia_ok's text changes once the download is done; the wait is up to 60 seconds.
            Ui.waitFor(60000) { ok.text == "点击安装" }
            // The version is embedded as a Float: "22060100".toFloat() prints as 2.20601E7, so the
            // name is updateApp2.20601E7.apk.
            val name = "updateApp${"22060100".toFloat()}.apk"
            assertArrayEquals(apk, File(app.filesDir, "apk/$name").readBytes())
            val install = shadowOf(app).nextStartedActivity // the latest one
            // The URI's last segment is the file name, so the intent points at the downloaded APK.
            assertEquals(name, install.data!!.lastPathSegment)
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
        } finally {
            System.clearProperty("easyhttp.base")
            server.stop(0)
        }
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    fun appSendConShowsUpdateErrorAndNotice() {
        // AppSendCon gets a plain set-up Activity, so it runs apart from Main.
        val send = AppSendCon(Robolectric.buildActivity(android.app.Activity::class.java).setup().get())
        // Nothing listens at the update link: the error toasts.
        send.updateApp("https://127.0.0.1:1/")
        Ui.waitFor { Ui.toast() != null }
        // The notice from a local https server whose certificate this test trusts.
        val keys = File(app.cacheDir, "tls.p12").apply { delete() }
        ProcessBuilder("${System.getProperty("java.home")}/bin/keytool", "-genkeypair", "-keystore", keys.path, "-storepass", "secret",
            "-alias", "s", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1").inheritIO().start().waitFor()
        val store = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, "secret".toCharArray()) } }
        val tls = SSLContext.getInstance("TLS").apply {
            // One store gives both the server's key and the client's trust, so the self-signed
            // certificate is accepted.
            init(KeyManagerFactory.getInstance("SunX509").apply { init(store, "secret".toCharArray()) }.keyManagers,
                TrustManagerFactory.getInstance("PKIX").apply { init(store) }.trustManagers, null)
        }
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { httpsConfigurator = HttpsConfigurator(tls) }
        server.createContext("/") { ex -> val body = "今日公告".toByteArray(); ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) } }
        server.start()
        // The default factory is saved, then replaced, so connections made with the default
        // factory trust the test certificate.
        val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        try {
            send.appNotice("https://127.0.0.1:${server.address.port}/")
            Ui.waitFor { ShadowDialog.getLatestDialog() != null }
            // The notice dialog shows the response body as its message.
            assertEquals("今日公告", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory)
            server.stop(0)
        }
    }
}
