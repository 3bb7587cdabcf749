/*
 * Gives a do-nothing function and a reusable do-nothing function object.
 */
package com.velmelix.article.ui.page.main.home

internal fun NoOpAction() {}

/** 空操作 */
internal object NoOpAction : () -> Unit {
    override operator fun invoke() {}
}
