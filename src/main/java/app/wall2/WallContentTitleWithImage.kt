/*
 * Drives a wall card with a title, description, icon, badge and up to two optional action texts.
 * Each setter stores its value and pushes it to a view only while a binding exists. bindView
 * copies all stored values after onCreateView, so values set before the view exists still appear.
 * The action texts go through refresh, which also decides which action views are shown.
 * primaryButton goes to the template's click, tertiaryButton to primaryClickListener and
 * secondaryButton to secondaryClickListener.
 */
package app.wall2

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.belbevia.viaui.databinding.WallContentTitleWithImageBinding

interface WallContentTitleWithImage : CloseableWallTemplate, Dimension {
    var binding: WallContentTitleWithImageBinding?

    var title: CharSequence?
    var description: CharSequence?

    var icon: Drawable?

    var badgeText: CharSequence?
    var primaryActionText: CharSequence?
    var secondaryActionText: CharSequence?

    var primaryClickListener: View.OnClickListener?
    var secondaryClickListener: View.OnClickListener?

    fun refresh()

    /**
     * After this the setters only store values; a later onCreateView and bindView push them to the
     * new views.
     */
    fun resetBinding() = WallContentTitleWithImageHelper.resetBinding(this)

    fun bindView(view: View, savedInstanceState: Bundle?) =
        WallContentTitleWithImageHelper.bindView(this, view, savedInstanceState)

    /**
     * setHost, click and onStateChanged all go to the wrapped template, so host tracking and close
     * clicks live there and this class only adds the view state.
     */
    class WallContentTitleWithImageImpl(
        private val template: CloseableWallTemplate,
    ) : WallContentTitleWithImage, CloseableWallTemplate by template {

        // Null until onCreateView runs and again after resetBinding; every view write below is
        // skipped while it is null.
        override var binding: WallContentTitleWithImageBinding? = null

        override var title: CharSequence? = null
            set(value) {
                field = value

                binding?.descriptionView?.setText(value)
            }
        override var description: CharSequence? = null
            set(value) {
                field = value

                binding?.titleView?.setText(value)
            }

        override var icon: Drawable? = null
            set(value) {
                field = value

                binding?.icon?.setImageDrawable(value)
            }

        override var badgeText: CharSequence? = null
            set(value) {
                field = value

                binding?.secondaryButton?.setText(value)
            }

        // Both action texts call refresh instead of writing a view, since changing either can
        // change which action views are visible.
        override var primaryActionText: CharSequence? = null
            set(value) {
                field = value

                refresh()
            }

        override var secondaryActionText: CharSequence? = null
            set(value) {
                field = value

                refresh()
            }

        // Read at click time, not when bindView wires the buttons, so a listener assigned later
        // still takes effect.
        override var primaryClickListener: View.OnClickListener? = null
        override var secondaryClickListener: View.OnClickListener? = null


        override fun refresh() {
            WallContentTitleWithImageHelper.updateActionVisibility(this)
        }

        // Inflates without attaching to the container and keeps the binding; bindView must follow
        // to fill the views and wire the clicks.
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View =
            WallContentTitleWithImageBinding
                .inflate(inflater, container, false)
                .also {
                    binding = it
                }
                .root

    }

    object WallContentTitleWithImageHelper {
        fun resetBinding(wallContentTitleWithImage: WallContentTitleWithImage) {
            wallContentTitleWithImage.binding = null
        }

        fun bindView(
            wallContentTitleWithImage: WallContentTitleWithImage,
            view: View,
            savedInstanceState: Bundle?
        ) {
            // With no binding the whole method does nothing, so it has to run after onCreateView.
            wallContentTitleWithImage.binding?.run {

                descriptionView.text = wallContentTitleWithImage.title
                titleView.text = wallContentTitleWithImage.description

                icon.setImageDrawable(wallContentTitleWithImage.icon)

                secondaryButton.text = wallContentTitleWithImage.badgeText

                // refresh writes the action texts and their visibility, which is why they are not
                // assigned directly here.
                wallContentTitleWithImage.refresh()

                // primaryButton goes through the template's click, which reaches its listeners and
                // then the host's event.
                primaryButton.setOnClickListener {
                    dispatchPrimaryClick(wallContentTitleWithImage, it)
                }

                secondaryButton.setOnClickListener {
                    dispatchSecondaryClick(wallContentTitleWithImage, it)
                }

                // tertiaryButton shows primaryActionText, so it is the one that calls
                // primaryClickListener.
                tertiaryButton.setOnClickListener {
                    invokePrimaryClick(
                        wallContentTitleWithImage,
                        it
                    )
                }

            }
        }

        private fun dispatchSecondaryClick(
            wallContentTitleWithImage: WallContentTitleWithImage,
            view: View
        ) {
            wallContentTitleWithImage.secondaryClickListener?.onClick(view)
        }

        private fun invokePrimaryClick(
            wallContentTitleWithImage: WallContentTitleWithImage,
            view: View
        ) {
            wallContentTitleWithImage.primaryClickListener?.onClick(view)
        }

        private fun dispatchPrimaryClick(
            wallContentTitleWithImage: WallContentTitleWithImage,
            it: View
        ) {
            wallContentTitleWithImage.click(it)
        }

        /**
         * Example: with primary "OK" and secondary null, flow and tertiaryButton are shown and
         * subtitleView is hidden. With both null or empty, all three are gone.
         */
        fun updateActionVisibility(wallContentTitleWithImage: WallContentTitleWithImage) {
            // isNullOrEmpty treats "" like null, but a blank string such as " " still counts as
            // text and keeps its view visible.
            val hideSubtitle = wallContentTitleWithImage.secondaryActionText.isNullOrEmpty()
            val hideTitle = wallContentTitleWithImage.primaryActionText.isNullOrEmpty()

            wallContentTitleWithImage.binding?.run {

                // Texts are written even when their view ends up hidden, so the view already holds
                // the current value if it is shown later.
                tertiaryButton.text = wallContentTitleWithImage.primaryActionText
                subtitleView.text = wallContentTitleWithImage.secondaryActionText

                // The flow is hidden only when both secondary actions are empty
                flow.visibility =
                    if (hideTitle && hideSubtitle)
                        View.GONE
                    else
                        View.VISIBLE

                tertiaryButton.visibility =
                    if (hideTitle)
                        View.GONE
                    else
                        View.VISIBLE

                subtitleView.visibility =
                    if (hideSubtitle)
                        View.GONE
                    else
                        View.VISIBLE
            }

        }
    }
}
