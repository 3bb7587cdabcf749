/*
 * A no-argument callback that reads link.element at each call, so later writes to the shared
 * reference are used.
 */
package com.velmelix.article.ui.widgets

import android.content.Context
import com.velmelix.article.utils.EggUtil
import kotlin.jvm.internal.Ref

internal class GoBrowserAction(private val ctx: Context, private val link: Ref.ObjectRef<String>) : () -> Unit {
    override fun invoke() {
        EggUtil.goBrowser(ctx, link.element)
    }
}
