/*
 * Holds two process-wide mutable path strings, both starting empty.
 */
package com.test.showdir.data

object FileAdapterShare {
    var file: String = ""
    var currentFilePath = ""
}
