/*
 * Shows a wall with a title, a primary action button, an optional secondary button and label, and
 * an optional custom content area. onCreateView inflates the binding and, if a
 * CustomContentProvider supplies a layout, inflates the stub with it. onViewCreated fills the
 * text, sets secondary visibility and wires three click targets. Container taps go through
 * dispatchClick to the close handling, while the action buttons go to their own listeners.
 * Lifecycle events reach the close handling first and the inflatable handling second.
 */
package io.belbevia.viaui.view.wall.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.belbevia.viaui.databinding.WallTitleCtaBinding
import jl.CustomContentProvider
import jl.WallContent

interface TitleCtaWallTemplate : CloseableWallTemplate, InflatableWallTemplate, WallContent {
    var binding: WallTitleCtaBinding?
    val title: CharSequence?
    val actionText: CharSequence?
    val secondaryButtonText: CharSequence?
    val secondaryLabelText: CharSequence?
    val primaryListener: View.OnClickListener?
    val secondaryListener: View.OnClickListener?

    fun refreshSecondaryActions() {
        // Has no effect while unbound. Example: a null button text with a label of "Later" hides
        // the button but keeps the flow and the label visible.
        binding?.apply {
            val hasSecondaryButton = !secondaryButtonText.isNullOrEmpty()
            val hasSecondaryLabel = !secondaryLabelText.isNullOrEmpty()

            buttonSecondaryAction.text = secondaryButtonText
            textviewSecondaryAction.text = secondaryLabelText

            // The flow stays visible as long as any secondary action has content
            flowSecondaryAction.isVisible = hasSecondaryButton || hasSecondaryLabel
            buttonSecondaryAction.isVisible = hasSecondaryButton
            textviewSecondaryAction.isVisible = hasSecondaryLabel
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            titleLbl.text = title
            supportActionBtn.text = actionText

            refreshSecondaryActions()

            actionableContainer.setOnClickListener { v ->
                dispatchClick(v)
            }
            // primaryListener is read at tap time, and when it is null the tap does nothing.
            supportActionBtn.setOnClickListener { v ->
                primaryListener?.onClick(v)
            }
            buttonSecondaryAction.setOnClickListener { v ->
                secondaryListener?.onClick(v)
            }
        }
    }

    override fun clearBinding() {
        binding = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The host is set or cleared before InflatableWallTemplate handles the same event.
        super<CloseableWallTemplate>.onStateChanged(source, event)
        super<InflatableWallTemplate>.onStateChanged(source, event)
    }

    /**
     * setHost and dispatchClick go to closeableDelegate. The texts and listeners below are fixed
     * to null, so this class shows empty labels, hides the secondary group and ignores taps on
     * both buttons.
     */
    class DelegateTitleCtaWallTemplate(
        private val closeableDelegate: CloseableWallTemplate
    ) : TitleCtaWallTemplate, CloseableWallTemplate by closeableDelegate {

        override var binding: WallTitleCtaBinding? = null

        override val title: CharSequence? = null

        override val actionText: CharSequence? = null

        override val secondaryButtonText: CharSequence? = null

        override val secondaryLabelText: CharSequence? = null

        override val primaryListener: View.OnClickListener? = null

        override val secondaryListener: View.OnClickListener? = null

        private var inflatedView: View? = null

        override var customContentProvider: CustomContentProvider? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // Inflated without attaching, and the caller adds the returned root. The stub below
            // takes the provider's layout before inflate(), which ViewStub needs in order to use
            // it.
            val createdBinding = WallTitleCtaBinding.inflate(inflater, container, false)
            binding = createdBinding
            // Without a custom content provider the stub is left uninflated
            customContentProvider?.getLayoutRes()?.let { layoutRes ->
                createdBinding.customContentStub.layoutResource = layoutRes
                // Inflated eagerly in onCreateView, so with a provider getInflatedView is non-null
                // once the view exists.
                inflatedView = createdBinding.customContentStub.inflate()
            }
            return createdBinding.root
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Overridden because the delegation and the interface both supply onStateChanged. This
            // keeps the interface's ordered handling.
            super<TitleCtaWallTemplate>.onStateChanged(source, event)
        }

        override fun getInflatedView(): View? = inflatedView
    }
}
