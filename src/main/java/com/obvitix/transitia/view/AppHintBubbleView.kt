/*
 * Shows a hint bubble whose text and pointer arrow depend on a GuideState, and sizes the bubble
 * after layout by how many lines the text wrapped to. Callers invoke showGuide each time a hint is
 * shown. Every call sets the text, makes exactly one of the three triangle arrows visible and
 * queues a one-shot layout listener that sets the bubble's height.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.obvitix.transitia.DimenRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.databinding.ViewAppHintBubbleBinding

class AppHintBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr : Int = 0
) : LinearLayout(context,attrs,defStyleAttr){
    /**
     * Lazy, so the layout is inflated into this view on first use, inside showGuide, rather than
     * during construction.
     */
    private val binding by lazy { ViewAppHintBubbleBinding.inflate(LayoutInflater.from(context),this) }
    init {
        orientation = VERTICAL
    }
    /**
     * The listener goes on the binding's root view and replaces any listener set by an earlier
     * call.
     */
    fun showGuide(guideState : GuideState,onClickListener: OnClickListener?) {
        binding.root.setOnClickListener(onClickListener)
        when (guideState) {
            // Arrow placement: the direction and change-system hints use the center arrow, the
            // menu hint the left one and the alert hint the right one.
            GuideState.GET_DIRECTION_GUIDE -> {
                binding.hintText.setText(StringRes.GUIDE_DIRECTION)
                binding.imageviewTriangleLeft.visibility = View.GONE
                binding.imageviewTriangleRight.visibility = View.GONE
                binding.imageviewTriangleCenter.visibility = View.VISIBLE
            }
            GuideState.MENU_GUIDE -> {
                binding.hintText.setText(StringRes.GUIDE_MENU)
                binding.imageviewTriangleLeft.visibility = View.VISIBLE
                binding.imageviewTriangleRight.visibility = View.GONE
                binding.imageviewTriangleCenter.visibility = View.GONE

            }
            GuideState.ALERT_GUIDE -> {
                binding.hintText.setText(StringRes.GUIDE_ALERT)
                binding.imageviewTriangleLeft.visibility = View.GONE
                binding.imageviewTriangleRight.visibility = View.VISIBLE
                binding.imageviewTriangleCenter.visibility = View.GONE
            }
            GuideState.CHANGE_SYSTEM_GUIDE -> {
                binding.hintText.setText(StringRes.GUIDE_CHANGE_SYSTEM)
                binding.imageviewTriangleLeft.visibility = View.GONE
                binding.imageviewTriangleRight.visibility = View.GONE
                binding.imageviewTriangleCenter.visibility = View.VISIBLE
            }
        }

        // Line count is only known after the text has been laid out, so sizing waits for the next
        // global layout pass. The listener asks to be removed on its first call so that later
        // layouts don't rerun it.
        binding.hintText.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val singleLineWidth = context.resources.getDimensionPixelOffset(
                    DimenRes.BUBBLE_WIDTH_SINGLE_LINE
                )
                val multiLineWidth = context.resources.getDimensionPixelOffset(
                    DimenRes.BUBBLE_WIDTH_MULTI_LINE
                )
                val lineCount = binding.hintText.lineCount
                // The second argument is the height. With lineCount 3 the bubble gets the
                // multi-line dimension, and with 1 it gets the single-line one. Width still wraps
                // content.
                binding.bubbleLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, if (lineCount > 1) multiLineWidth else singleLineWidth)

            }
        })

    }
    enum class GuideState { GET_DIRECTION_GUIDE,MENU_GUIDE,ALERT_GUIDE,CHANGE_SYSTEM_GUIDE }
}
