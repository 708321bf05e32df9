/*
 * Status panel that switches between a loading state, with a fixed message and a progress bar, and
 * a failure state, with caller-supplied text and a refresh button. A refresh tap first returns the
 * panel to loading and then calls the listener set through setOnClickRefreshButton.
 */
package com.obvitix.transitia.view.set

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ViewLoadingStatusBinding

class LoadingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated eagerly and attached to this layout at construction, so the init block can wire the
     * button at once.
     */
    private val binding = ViewLoadingStatusBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var onRefreshClickListener: View.OnClickListener? = null

    init {
        binding.actionButton.setOnClickListener {
            onRefreshClicked(it)
        }
    }

    fun hide() {
        this.visibility = GONE
    }

    fun showLoading() {
        visibility = VISIBLE
        binding.messageText.text = context.getString(StringIds.loadingMessage)
        binding.progressBar.visibility = VISIBLE
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between states.
        binding.actionButton.visibility = INVISIBLE
    }

    fun showFailureRes(strResId: Int) {
        val failureText = context.getString(strResId)
        showFailureText(failureText)
    }

    fun showFailureText(failureText: String) {
        visibility = VISIBLE
        binding.messageText.text = failureText
        binding.progressBar.visibility = INVISIBLE
        binding.actionButton.visibility = VISIBLE
    }

    fun setOnClickRefreshButton(onClickRefreshButtonListener: View.OnClickListener?) {
        onRefreshClickListener = onClickRefreshButtonListener
    }

    private fun onRefreshClicked(view: View) {
        // Loading is shown before the listener runs, so a listener that fails at once can call
        // showFailureText and that state stays.
        showLoading()
        onRefreshClickListener?.onClick(view)
    }


    companion object {

    }
}
