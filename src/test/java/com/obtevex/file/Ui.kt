package com.obtevex.file

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Test helper: runs the main looper while the app's worker threads finish. */
object Ui {
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).run { if (ms > 0) idleFor(Duration.ofMillis(ms)) else idle() }

    fun waitFor(timeoutMs: Long = 10000, what: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle(50)
            if (what()) return
            check(System.currentTimeMillis() < end) { "timed out; last toast: ${ShadowToast.getTextOfLatestToast()}" }
            Thread.sleep(20)
        }
    }

    /** androidx FileProvider keeps each authority's folders in a static cache: an earlier test's data dir, here. */
    fun forgetFileProviderRoots() = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
        .run { isAccessible = true; (get(null) as MutableMap<*, *>).clear() }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Lays the list out and taps its row at [position] (none when negative). */
    fun tapRow(list: RecyclerView, position: Int) {
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        if (position >= 0) list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }
}
