package com.obtevex.file.data

object CapturedImageConfig {
    /** Class names of the nodes whose on-screen bounds a capture is cut to. */
    val classNames = HashSet<String>()
    /** True while the accessibility service is connected. */
    var isServerStart = false
}
