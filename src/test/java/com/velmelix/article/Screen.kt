package com.velmelix.article

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** Test helper: reads and drives the Compose screens of every window (activities and dialogs) under Robolectric. */
object Screen {
    /**
     * Robolectric empties the main looper between tests. A Compose dispatch queued there at that moment (a state
     * written from a worker thread) is lost, and Compose's main dispatcher, which thinks it is still queued, never
     * queues another: every later screen of that run stays empty. Queues it again.
     */
    private fun requeueLostComposeDispatch() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        val callback = field("dispatchCallback").get(dispatcher)
        val handler = field("handler").get(dispatcher) as Handler
        if ((field("scheduledTrampolineDispatch").getBoolean(dispatcher) || field("scheduledFrameDispatch").getBoolean(dispatcher)) &&
            !handler.hasCallbacks(callback as Runnable)) {
            handler.post(callback)
            dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        }
    }

    fun idle(millis: Long = 0) {
        requeueLostComposeDispatch()
        val looper = shadowOf(Looper.getMainLooper())
        if (millis > 0) looper.idleFor(Duration.ofMillis(millis)) else looper.idle()
    }

    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(instance) as List<View>).toList()
    }

    private fun roots(view: View, out: MutableList<ViewRootForTest>) {
        if (view is ViewRootForTest) out += view
        if (view is ViewGroup) for (i in 0 until view.childCount) roots(view.getChildAt(i), out)
    }

    private fun roots() = mutableListOf<ViewRootForTest>().also { out -> windows().forEach { roots(it, out) } }

    private fun nodes(root: ViewRootForTest): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    fun nodes(): List<SemanticsNode> = roots().flatMap(::nodes)

    /** Taps the text showing [s] on the characters [at] (a link inside a ClickableText), as a finger does. */
    fun tapText(s: String, at: String) {
        val root = roots().first { r -> nodes(r).any { text(it).contains(s) } }
        val n = nodes(root).first { text(it).contains(s) }
        val layout = mutableListOf<TextLayoutResult>().also { n.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }[0]
        // the first point that the text's own layout maps into [at]
        val start = text(n).indexOf(at)
        val local = (0 until layout.size.height).asSequence().flatMap { y -> (0 until layout.size.width).asSequence().map { x -> Offset(x.toFloat(), y.toFloat()) } }
            .first { layout.getOffsetForPosition(it) in start + 1 until start + at.length }
        val p = n.layoutInfo.coordinates.positionInRoot() + local
        // Compose reads the raw (screen) position: the event carries it, offset back to the view's own
        val screen = IntArray(2).also(root.view::getLocationOnScreen)
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            MotionEvent.obtain(t, t + 50, action, p.x + screen[0], p.y + screen[1], 0).also {
                it.offsetLocation(-screen[0].toFloat(), -screen[1].toFloat())
                root.view.dispatchTouchEvent(it)
                it.recycle()
            }
        idle(500)
    }

    fun text(n: SemanticsNode): String =
        ((n.config.getOrNull(SemanticsProperties.Text) ?: emptyList<AnnotatedString>()).map { it.text } +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text, n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")))
            .joinToString(" ")

    fun texts(): List<String> = nodes().map(::text).filter { it.isNotBlank() }

    fun has(s: String) = texts().any { it.contains(s) }

    /** The [i]th node reading exactly [s] (-1: the last, e.g. the topmost dialog's button), else the first one containing it. */
    fun find(s: String, i: Int = 0): SemanticsNode = nodes().let { ns ->
        ns.filter { text(it) == s }.let { if (i < 0) it.lastOrNull() else it.getOrNull(i) } ?: ns.firstOrNull { text(it).contains(s) }
    } ?: error("no \"$s\" on screen: ${texts()}")

    /**
     * Clicks the node [find] gives, or its nearest clickable ancestor. [idle] false where the click turns an endless
     * spinner on (the loading dialog), which never lets the looper go idle.
     */
    fun click(s: String, long: Boolean = false, i: Int = 0, idle: Boolean = true) {
        var n: SemanticsNode? = find(s, i)
        val action = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
        while (n != null && n.config.getOrNull(action) == null) n = n.parent
        (n ?: error("\"$s\" is not clickable")).config[action].action!!.invoke()
        if (idle) Screen.idle()
    }

    /** Types [value] into the [index]th text field on screen. */
    fun type(value: String, index: Int = 0) {
        val fields = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }
}
