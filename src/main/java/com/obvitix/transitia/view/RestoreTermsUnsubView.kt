/*
 * Shows a horizontal row of terms, restore and unsubscribe buttons whose visibility depends on the
 * subscription state. Each click goes to the listener passed to updateSubscription.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.obvitix.transitia.databinding.ViewRestoreTermsUnsubBinding

class RestoreTermsUnsubView
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
        // Runs before the lazy binding inflates anything, so the children are laid out
        // horizontally and centered once they are added.
        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
        }

        // Inflated into this view on first access, which is the first updateSubscription call;
        // until then the row has no children.
        private val binding by lazy {
            ViewRestoreTermsUnsubBinding.inflate(LayoutInflater.from(context), this)
        }

        // Each call replaces all three click handlers with ones bound to the given listener, so
        // only the latest listener receives clicks.
        fun updateSubscription(
            isSubscribed: Boolean,
            listener: OnRestoreTermsUnsubListener,
        ) {
            with(binding.firstButton) {
                // Terms show only when not subscribed, and unsubscribe only when subscribed;
                // restore always shows. Each bullet follows its own button.
                visibility = if (isSubscribed) View.GONE else View.VISIBLE

                setOnClickListener {
                    listener.onTermsClick()
                }
            }

            binding.secondButton.setOnClickListener {
                listener.onRestoreClick()
            }

            with(binding.thirdButton) {
                visibility = if (isSubscribed) View.VISIBLE else View.GONE

                setOnClickListener {
                    listener.onUnsubscribeClick()
                }
            }

            binding.firstLayout.visibility = if (isSubscribed) View.GONE else View.VISIBLE
            binding.secondLayout.visibility = if (isSubscribed) View.VISIBLE else View.GONE
        }

        interface OnRestoreTermsUnsubListener {
            fun onUnsubscribeClick()

            fun onRestoreClick()

            fun onTermsClick()
        }
    }
