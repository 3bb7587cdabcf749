package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.velmelix.article.MainActivity
import com.velmelix.article.Screen
import com.obtevex.file.activity.Welcome
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, doing the host's part: launches a program's launcher Activity under Robolectric, runs the main
 * looper until its first real screen shows, prints the texts on the screen and writes a PNG under target/.
 * -Dlaunch=article (MainActivity) or toolbox (activity.Welcome); -Dclick=a,b taps those texts in turn first ("6s": waits 6 s).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class Launch {
    @Test
    fun launch() {
        val program = System.getProperty("launch")?.takeIf { it.isNotBlank() && !it.startsWith("$") } ?: "article"
        var activity: Activity = if (program == "toolbox") Robolectric.buildActivity(Welcome::class.java).setup().get()
        else Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Animations and assets load on worker threads: let real time pass with the looper's clock.
        repeat(150) { if (shadowOf(activity).peekNextStartedActivity() == null) { Thread.sleep(20); Screen.idle(50) } }
        // The toolbox's Welcome starts Main and finishes: follow the started activities.
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
            Screen.idle(3000)
        }
        // "6s" lets six seconds of real time pass (the agreement's countdown runs on a worker thread)
        System.getProperty("click")?.split(',')?.filter { it.isNotBlank() && !it.startsWith("$") }?.forEach { c ->
            if (c.matches(Regex("\\d+s"))) repeat(c.dropLast(1).toInt() * 10) { Thread.sleep(100); Screen.idle(100) }
            else { Screen.click(c); Screen.idle(2000) }
        }
        println("== ${activity.javaClass.name}")
        (Screen.texts() + Screen.windows().flatMap(::views)).distinct().forEach { println(it) }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/launch-$program.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
    }

    private fun views(v: android.view.View): List<String> = when (v) {
        is android.widget.TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.isShown }
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { views(v.getChildAt(it)) }
        else -> emptyList()
    }
}
