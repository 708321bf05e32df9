// Stand-in for BlurView (eightbitlab.com.blurview), which no registry here serves. It is a plain
// FrameLayout: setupWith hands back a facade that keeps the frame drawable and radius but draws no blur.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun setupWith(rootView: ViewGroup, algorithm: BlurAlgorithm): BlurViewFacade = BlurViewFacade()
}

class BlurViewFacade internal constructor() {
    private var frameClearDrawable: Drawable? = null
    private var blurRadius: Float = 0f

    fun setFrameClearDrawable(drawable: Drawable?): BlurViewFacade = apply { frameClearDrawable = drawable }

    fun setBlurRadius(radius: Float): BlurViewFacade = apply { blurRadius = radius }
}

interface BlurAlgorithm

class RenderEffectBlur : BlurAlgorithm

class RenderScriptBlur(context: Context) : BlurAlgorithm
