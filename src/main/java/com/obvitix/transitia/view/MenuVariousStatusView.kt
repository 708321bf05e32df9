/*
 * Shows a status message with an optional second line and an optional action button, and forwards
 * button clicks to the listener set by setOnMenuVariousStatusClickListener.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.obvitix.transitia.databinding.ViewMenuVariousStatusBinding

class MenuVariousStatusView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : RelativeLayout(context, attrs, defStyleAttr) {
        // Inflated and attached during construction, so it is ready for the click wiring in init,
        // which must stay after this declaration.
        private val binding = ViewMenuVariousStatusBinding.inflate(LayoutInflater.from(context), this, true)

        private var listener: OnMenuVariousStatusClickListener? = null

       init {
            binding.actionButton.setOnClickListener(::handleButtonClick)
        }

        fun setContent(
            description: String,
            subDescription: String?,
            textButton: String,
            showButton: Boolean,
        ) {
            binding.firstText.setText(description)
            with(binding.secondText) {
                setText(subDescription.orEmpty())
                // Only null hides the second line; an empty string leaves it visible but blank.
                visibility = if (subDescription == null) View.GONE else View.VISIBLE
            }

            with(binding.actionButton) {
                setText(textButton)
                // Hiding the button keeps its click wiring; with no listener set, clicks are
                // ignored.
                visibility = if (showButton) View.VISIBLE else View.GONE
            }
        }

        fun setOnMenuVariousStatusClickListener(listener: OnMenuVariousStatusClickListener?) {
            this.listener = listener
        }

        private fun handleButtonClick(clickedView: View) {
            listener?.onActionClick()
        }

        interface OnMenuVariousStatusClickListener {
            fun onActionClick()
        }
    }
