/*
 * Shows a wall with an image, a title, a description, a primary action and an optional secondary
 * button and label. Text, image and listeners are kept in properties. The delegate's setters push
 * each change into the views when a binding exists. onViewCreated copies every stored value once
 * the layout is inflated, so values may be set before or after the view exists. onCreateView
 * stores the binding, clearBinding drops it, and close handling comes from the wrapped
 * CloseableWallTemplate.
 */
package io.belbevia.viaui.view.wall.template

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import io.belbevia.viaui.databinding.WallContentTitleWithImageBinding
import jl.WallContent

interface ImageTitleDescriptionWallTemplate : CloseableWallTemplate, WallContent {
    var binding: WallContentTitleWithImageBinding?
    var title: CharSequence?
    var description: CharSequence?
    var actionText: CharSequence?
    var secondaryButtonText: CharSequence?
    var secondaryLabelText: CharSequence?
    var imageDrawable: Drawable?
    var primaryListener: View.OnClickListener?
    var secondaryListener: View.OnClickListener?

    fun refreshSecondaryActions() {
        // Does nothing while unbound, and onViewCreated calls it again later. Example: a button
        // text of "Skip" with a null label shows the flow and the button and hides the label. Both
        // texts empty hide all three.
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
            themedTitle.text = title
            themedDescription.text = description
            imageContent.setImageDrawable(imageDrawable)
            themedAction.text = actionText

            refreshSecondaryActions()

            // Taps anywhere on the container go through dispatchClick, the close path of the
            // CloseableWallTemplate.
            actionableContainer.setOnClickListener {
                dispatchClick(it)
            }
            // The listener is read at tap time, so setting primaryListener after the view exists
            // still takes effect. When it is null, the tap does nothing.
            themedAction.setOnClickListener {
                primaryListener?.onClick(it)
            }
            buttonSecondaryAction.setOnClickListener {
                secondaryListener?.onClick(it)
            }
        }
    }

    override fun clearBinding() {
        binding = null
    }

    /**
     * dispatchClick and setHost are forwarded to closeableDelegate, so the host and dismiss
     * handling live in that one object.
     */
    class DelegateImageTitleDescriptionWallTemplate(
        private val closeableDelegate: CloseableWallTemplate
    ) : ImageTitleDescriptionWallTemplate, CloseableWallTemplate by closeableDelegate {

        override var binding: WallContentTitleWithImageBinding? = null

        override var title: CharSequence? = null
            set(value) {
                field = value
                binding?.themedTitle?.text = value
            }

        override var description: CharSequence? = null
            set(value) {
                field = value
                binding?.themedDescription?.text = value
            }

        override var actionText: CharSequence? = null
            set(value) {
                field = value
                binding?.themedAction?.text = value
            }

        override var secondaryButtonText: CharSequence? = null
            set(value) {
                field = value
                // The flow's visibility depends on both secondary texts, so either setter redraws
                // the whole group.
                refreshSecondaryActions()
            }

        override var secondaryLabelText: CharSequence? = null
            set(value) {
                field = value
                refreshSecondaryActions()
            }

        override var imageDrawable: Drawable? = null
            set(value) {
                field = value
                binding?.imageContent?.setImageDrawable(value)
            }

        override var primaryListener: View.OnClickListener? = null

        override var secondaryListener: View.OnClickListener? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // attachToParent is false, and the caller adds the returned root.
            val createdBinding = WallContentTitleWithImageBinding.inflate(inflater, container, false)
            binding = createdBinding
            return createdBinding.root
        }
    }
}
