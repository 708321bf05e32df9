package io.belbevia.viaui.view.base

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt

/**
 * Container of the UI kit that casts a shadow around its content; [shadowColor] tints that shadow.
 */
open class ShapeableShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @ColorInt
    var shadowColor: Int = Color.BLACK
        set(value) {
            field = value
            // Shadow colours exist from API 28; older platforms keep the default black shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outlineAmbientShadowColor = value
                outlineSpotShadowColor = value
            }
            invalidate()
        }
}
