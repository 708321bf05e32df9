/*
 * Shows a tooltip-style bubble inside a vertical LinearLayout. showGuide picks the hint text and
 * which of three pointer triangles (left, right or center) is visible for the given GuideType, and
 * it attaches the caller's click listener to the left icon. After the next layout pass, it fixes
 * the bubble's height to one of two dimension resources, depending on whether the text wrapped.
 * The child views exist only once the lazy binding is first touched, which happens in showGuide.
 */
package app.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.obvitix.transitia.ResourceIdsA
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ViewAppHintBubbleBinding

class HintBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated on first access and attached to this view as its parent, so the bubble's children
     * are absent until the first showGuide call.
     */
    private val binding: ViewAppHintBubbleBinding by lazy {
        ViewAppHintBubbleBinding.inflate(LayoutInflater.from(context), this)
    }

    enum class GuideType {
        GET_DIRECTION_GUIDE, MENU_GUIDE, ALERT_GUIDE, CHANGE_SYSTEM_GUIDE
    }

    /**
     * Can be called repeatedly; each call resets text, triangles and listener, and it queues a new
     * height check.
     */
    fun showGuide(state: GuideType, listener: OnClickListener?) {

        // Passing null clears any earlier listener on the icon.
        binding.leftIcon.setOnClickListener(listener)

        when (state) {
            GuideType.GET_DIRECTION_GUIDE -> {
                binding.hintText.setText(StringIds.hintGetDirectionGuide)

                binding.imageviewTriangleLeft.visibility = GONE
                binding.imageviewTriangleRight.visibility = GONE
                binding.imageviewTriangleCenter.visibility = VISIBLE
            }

            GuideType.MENU_GUIDE -> {
                binding.hintText.setText(StringIds.hintMenuGuide)

                binding.imageviewTriangleLeft.visibility = VISIBLE
                binding.imageviewTriangleRight.visibility = GONE
                binding.imageviewTriangleCenter.visibility = GONE
            }

            GuideType.ALERT_GUIDE -> {
                binding.hintText.setText(StringIds.hintAlertGuide)

                binding.imageviewTriangleLeft.visibility = GONE
                binding.imageviewTriangleRight.visibility = VISIBLE
                binding.imageviewTriangleCenter.visibility = GONE
            }

            GuideType.CHANGE_SYSTEM_GUIDE -> {
                binding.hintText.setText(StringIds.hintChangeSystemGuide)

                binding.imageviewTriangleLeft.visibility = GONE
                binding.imageviewTriangleRight.visibility = GONE
                binding.imageviewTriangleCenter.visibility = VISIBLE
            }
        }

        // lineCount is only reliable after layout, so the height choice waits for a global layout
        // callback. The listener unregisters itself on its first run, so it runs once per
        // showGuide call.
        binding.hintText.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                this@HintBubbleView.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                val singleLineHeight =
                    context.resources.getDimensionPixelOffset(ResourceIdsA.hintBubbleSingleLineHeight)
                val multiLineHeight =
                    context.resources.getDimensionPixelOffset(ResourceIdsA.hintBubbleMultiLineHeight)

                // Example: text wrapping to 2 lines takes the multi-line height; 1 line, or 0 for
                // empty text, takes the single-line height.
                val height = if (binding.hintText.lineCount > 1) multiLineHeight
                    else singleLineHeight

                // Replaces the bubble's params outright, with wrap-content width and the chosen
                // fixed height, so any margins from the layout file are dropped.
                binding.bubbleLayout.layoutParams =
                    LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
            }
        })
    }

    /**
     * Runs after the property initializers; the binding is lazy, so nothing is inflated yet.
     */
    init {
        orientation = VERTICAL
    }
}
