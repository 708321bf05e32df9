/*
 * Wraps a bottom-sheet dialog with two tappable options and relays their taps to listeners set by
 * the caller. The layout is inflated once at construction and handed to the dialog as its content,
 * so this LinearLayout itself holds no children. Callers set listeners, then show or hide the
 * dialog.
 */
package com.obvitix.transitia.view.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvitix.transitia.databinding.BottomSheetSystemOptionBinding

class SystemOptionBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Read at tap time, so a listener set after construction still applies; null makes the tap do
     * nothing.
     */
    private var removeClickListener: OnClickListener? = null
    private var cancelClickListener: OnClickListener? = null

    private val bindingLazy = lazy { BottomSheetSystemOptionBinding.inflate(LayoutInflater.from(context), this, false) }
    private val binding by bindingLazy
    private val dialog = BottomSheetDialog(context)

    init {
        // Inflation uses this view only as the layout parent without attaching; the dialog then
        // takes the root as its content.
        dialog.setContentView(binding.root)

        binding.optionOneText.setOnClickListener(::onRemoveClick)
        binding.optionTwoText.setOnClickListener(::onCancelClick)
    }

    private fun onRemoveClick(view: View) {
        removeClickListener?.onClick(view)
    }

    private fun onCancelClick(view: View) {
        cancelClickListener?.onClick(view)
    }

    /**
     * Hides without dismissing, so showDialog can bring the same dialog back.
     */
    fun hideDialog() {
        dialog.hide()
    }

    fun showDialog() {
        dialog.show()
    }

    fun setOnClickCancelTextViewListener(stopBooleanListener: OnClickListener?) {
        cancelClickListener = stopBooleanListener
    }

    fun setOnClickRemoveTextViewListener(stopBooleanListener: OnClickListener?) {
        removeClickListener = stopBooleanListener
    }

}
