/*
 * Runs one image request against a single hard-coded short link.
 */
package com.obtevex.file.util

fun main() {

    val parser = MediaParser("https://v.kuaishou.com/aH1Zta")
    // Any value this call returns is ignored.
    parser.getKuaiShouImages()
}
