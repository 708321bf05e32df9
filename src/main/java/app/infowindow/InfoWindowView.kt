package app.infowindow

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Base of the views a marker's info window shows; each fills itself with its own binding.
 */
abstract class InfoWindowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
