/*
 * Opens a fixed support-chat web address through EggUtil.goBrowser, using the Context given at
 * construction.
 */
package com.velmelix.article.ui.page.voucher

import android.content.Context
import com.velmelix.article.utils.EggUtil

class OpenSupportChat(private val ctx: Context) : () -> Unit {

    override fun invoke() {
        EggUtil.goBrowser(ctx, "https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER")
    }

}
