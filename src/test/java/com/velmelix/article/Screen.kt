package com.velmelix.article

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helper: reads and drives the Compose screens of every window (activities and dialogs) under Robolectric. */
object Screen {
    fun idle(millis: Long = 0) {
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

    fun nodes(): List<SemanticsNode> {
        val roots = mutableListOf<ViewRootForTest>()
        windows().forEach { roots(it, roots) }
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        roots.forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    fun text(n: SemanticsNode): String =
        ((n.config.getOrNull(SemanticsProperties.Text) ?: emptyList<AnnotatedString>()).map { it.text } +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text, n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")))
            .joinToString(" ")

    fun texts(): List<String> = nodes().map(::text).filter { it.isNotBlank() }

    fun has(s: String) = texts().any { it.contains(s) }

    fun find(s: String): SemanticsNode = nodes().firstOrNull { text(it).contains(s) } ?: error("no \"$s\" on screen: ${texts()}")

    /** Clicks the node showing [s], or its nearest clickable ancestor. */
    fun click(s: String, long: Boolean = false) {
        var n: SemanticsNode? = find(s)
        val action = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
        while (n != null && n.config.getOrNull(action) == null) n = n.parent
        (n ?: error("\"$s\" is not clickable")).config[action].action!!.invoke()
        idle()
    }

    /** Types [value] into the [index]th text field on screen. */
    fun type(value: String, index: Int = 0) {
        val fields = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }
}
