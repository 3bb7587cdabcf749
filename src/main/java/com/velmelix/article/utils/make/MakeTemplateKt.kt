package com.velmelix.article.utils.make

/**
 * With an empty body, running this entry point does nothing.
 */
fun main() {

}
