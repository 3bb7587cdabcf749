/*
 * Mirrors the accessibility connection into CapturedImageConfig.isServerStart and, on each event,
 * replaces ScreenCaptureInfo.rootNode with the active window's root, the tree the screen capture
 * later walks for image bounds.
 */
package com.app.src.accessible

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import com.obtevex.file.data.CapturedImageConfig
import com.obtevex.file.data.ScreenCaptureInfo

/** While enabled, keeps the node tree of the window in front as ScreenCaptureInfo.rootNode. */
class AccessibleService : AccessibilityService() {
    override fun onServiceConnected() {
        CapturedImageConfig.isServerStart = true
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        // When there is no active window, the previous root is kept.
        rootInActiveWindow?.let { ScreenCaptureInfo.rootNode = it }
    }

    override fun onInterrupt() {}

    override fun onUnbind(intent: Intent?): Boolean {
        CapturedImageConfig.isServerStart = false
        return super.onUnbind(intent)
    }
}
