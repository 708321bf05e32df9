/*
 * Scales the image uniformly so it fills the view like center-crop, but pins the image's top edge
 * to the view's top, so any overflow is trimmed from the bottom and equally from both sides. The
 * matrix is recomputed whenever the view resizes or any image-setting method runs, and errors are
 * logged instead of thrown.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.google.android.material.imageview.ShapeableImageView
import logging.Logger

class ImageViewTopCenterCrop @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {

    private val matrix = Matrix()

    init {
        // The image matrix only takes effect in MATRIX scale type.
        scaleType = ImageView.ScaleType.MATRIX
    }

    private fun applyTopCropMatrix() {
        try {
            val drawable = drawable ?: return

            val dw = drawable.intrinsicWidth
            val dh = drawable.intrinsicHeight

            // Drawables without an intrinsic size, or a view not yet laid out, leave the current
            // matrix unchanged.
            if (dw <= 0 || dh <= 0 || width <= 0 || height <= 0) return

            val vw = width.toFloat()
            val vh = height.toFloat()
            val dwf = dw.toFloat()
            val dhf = dh.toFloat()

            // Example: view 1000x1000, drawable 2000x1000 gives scale max(0.5, 1) = 1 and x offset
            // (1000 - 2000) / 2 = -500, trimming 500 px per side; a 500x2000 drawable gives scale
            // 2 and keeps its top 1000 px.
            val scale = maxOf(vw / dwf, vh / dhf)

            matrix.reset()
            matrix.setScale(scale, scale)
            matrix.postTranslate(
                (vw - dwf * scale) / 2f,
                0f
            )

            imageMatrix = matrix
        } catch (t: Exception) {
            Logger.e(t, "ImageViewTopCrop: failed to apply top-crop matrix")
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyTopCropMatrix()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        applyTopCropMatrix()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        applyTopCropMatrix()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        applyTopCropMatrix()
    }
}
