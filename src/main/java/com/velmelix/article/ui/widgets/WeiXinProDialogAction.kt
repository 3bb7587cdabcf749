package com.velmelix.article.ui.widgets

import android.content.Context
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.widget.Toast
import cn.egg404.template.R
import com.velmelix.article.utils.EggUtil

/**
 * Does the same steps as WeiXinDialogAction, but saves the R.mipmap.pro image and shows different
 * toast text.
 */
internal class WeiXinProDialogAction(private val ctx: Context, private val onDismissRequest: () -> Unit) : () -> Unit {
    override fun invoke() {
        val bitmap = BitmapFactory.decodeResource(ctx.resources, R.mipmap.pro)
        MediaStore.Images.Media.insertImage(ctx.contentResolver, bitmap, "示例公众号", "description")
        EggUtil.openWeiXin(ctx)
        Toast.makeText(ctx, "请您点击右上角扫一扫并扫描小程序二维码", Toast.LENGTH_LONG).show()
        // Dismissal runs last, after the image is saved, the app call is made and the toast is
        // queued.
        onDismissRequest()
    }
}
