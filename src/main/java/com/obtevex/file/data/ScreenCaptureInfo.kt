package com.obtevex.file.data

/** The screen capture state is kept in CapData; ScreenCaptureInfo is its name for the capture chain. */
typealias ScreenCaptureInfo = com.obtevex.file.activity.CapData
