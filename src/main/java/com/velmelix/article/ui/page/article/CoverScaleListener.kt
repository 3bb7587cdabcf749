package com.velmelix.article.ui.page.article

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable

import androidx.compose.runtime.MutableState

import com.blankj.utilcode.util.ConvertUtils
import com.velmelix.article.utils.MemberUtil
import com.velmelix.article.utils.showToast

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Slider callback that rescales the chosen background by the given factor and applies it as the
 * page background.
 */
internal class CoverScaleListener(
    private val scope: CoroutineScope,
    private val selCover: MutableState<File>,
    private val scaleOffset: MutableState<Float>,
    private val bitmap: Ref.ObjectRef<Bitmap?>,
) : (Float) -> Unit {
    override fun invoke(offset: Float) {
        // Negative factors are ignored before any check or toast runs.
        if (offset < 0f) return
        if (!selCover.value.exists()) {
            "请选择一个背景".showToast()
        } else if (MemberUtil.vip != true) {
            "此功能VIP专属".showToast()
        } else {
            // The offset is stored before decoding, so it keeps the new value even if scaling
            // later fails.
            scaleOffset.value = offset
            scope.launch(Dispatchers.IO) {
                try {
                    // Each press decodes and scales into its own bitmap; the shared reference is
                    // read and written on Main only, so presses in flight do not share one.
                    var scaled = ConvertUtils.bytes2Bitmap(selCover.value.readBytes())
                    val matrix = Matrix().apply { postScale(offset, offset) }

                    // Takes a region of width/offset by height/offset and scales it by offset. For
                    // example, a 1000 px wide image at 2.0 keeps 500 px and scales it back to
                    // 1000.
                    scaled?.let { current ->
                        scaled = Bitmap.createBitmap(
                            current,
                            0,
                            0,
                            (current.width / offset).toInt(),
                            (current.height / offset).toInt(),
                            matrix,
                            true
                        )
                    }

                    // Vertical repeat lets a short image fill a tall page.
                    val backgroundDrawable = BitmapDrawable(scaled).apply {
                        setDither(true)
                        setTileModeY(Shader.TileMode.REPEAT)
                    }

                    withContext(Dispatchers.Main) {
                        // A later press has set another factor: its own coroutine shows that one.
                        if (scaleOffset.value != offset) return@withContext
                        applyScrollBackground(backgroundDrawable)
                        // The previous bitmap is recycled once the new one has replaced it on
                        // screen, so only one scaled copy is kept.
                        bitmap.element?.let { current ->
                            if (current !== scaled && !current.isRecycled) {
                                current.recycle()
                            }
                        }
                        bitmap.element = scaled
                    }
                } catch (_: Exception) {
                    withContext(Dispatchers.Main) {
                        "不能再缩放了".showToast()
                    }
                }
            }
        }

    }

}
