/*
 * A no-op click handler object whose invocation does nothing.
 */
package com.velmelix.article.ui.page.setting

object SettingItemClick : () -> Unit {
    override fun invoke() = Unit
}
