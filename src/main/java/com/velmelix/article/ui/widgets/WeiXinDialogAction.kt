/*
 * A click handler that decodes a bundled image, saves it to the shared media store, calls
 * EggUtil.openWeiXin, shows a long toast and then asks the dialog to close.
 */
package com.velmelix.article.ui.widgets

import android.content.Context
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.widget.Toast
import cn.egg404.template.R
import com.velmelix.article.utils.EggUtil

internal class WeiXinDialogAction(private val ctx: Context, private val onDismissRequest: () -> Unit) : () -> Unit {
    override fun invoke() {
        val bitmap = BitmapFactory.decodeResource(ctx.resources, R.mipmap.gong)
        // The location returned by insertImage is not kept, so a failed insert goes unnoticed and
        // the steps below still run.
        MediaStore.Images.Media.insertImage(ctx.contentResolver, bitmap, "示例公众号", "description")
        EggUtil.openWeiXin(ctx)
        Toast.makeText(ctx, "请您点击右上角扫一扫并扫描公众号二维码", Toast.LENGTH_LONG).show()
        onDismissRequest()
    }
}
