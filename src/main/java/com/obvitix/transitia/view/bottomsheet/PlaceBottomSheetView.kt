/*
 * Shows a place's details in a bottom sheet: photo, category, address, HTML description with
 * links, date range, a favorite button and up to three link buttons configured from data. The host
 * assigns bottomSheetBehavior, then calls setupNodePlaceInfo for each place, while setLoadingState
 * swaps between a shimmer placeholder and the real content. setProperBottomSheetUiState changes
 * the drag handle icon as the sheet state changes. The sheet's peek height follows the height of
 * the top image, and the favorite button reports clicks through OnInteractionListener.
 */
package com.obvitix.transitia.view.bottomsheet

import ads.AdsState
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import app.animation.ActivityAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.color.MaterialColors
import com.obvitix.transitia.AttrResourceIds
import com.obvitix.transitia.DrawableResourceIds
import com.obvitix.transitia.LayoutResourceIds
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.databinding.ViewPlaceBottomSheetBinding
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.button.ButtonProperties
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.node.NodePlaceInfo
import com.obvitix.transitia.view.BaseViewGroup
import app.core.util.LifecycleBackgroundObserver
import app.core.util.WebViewLauncher
import html.HtmlImageGetter
import io.belbevia.viaui.view.button.ViaButton
import logging.Logger
import org.xms.g.maps.model.LatLng
import app.support.IntentFactory
import app.support.formatInstant
import validation.UrlValidator

class PlaceBottomSheetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr) {

    /**
     * The first access happens in init, so the child at index 0 must already exist by the time
     * this class's init block runs.
     */
    private val binding by lazy {
        // The layout BaseViewGroup inflated (the sheet itself carries place_bottom_sheet, which findViewById finds first).
        ViewPlaceBottomSheetBinding.bind(getChildAt(0))
    }

    private var onInteractionListener: OnInteractionListener? = null
    private var onPeekHeightChangedListener: ((peekHeight: Int) -> Unit)? = null
    /**
     * While this is null, every peek height and state change made by this view is skipped through
     * the safe calls, so assign it before setupNodePlaceInfo or setLoadingState.
     */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    override fun getLayoutRes(): Int {
        return LayoutResourceIds.view_place_bottom_sheet
    }

    /**
     * Maps the numeric id of each configured button to one of the three button slots.
     */
    private enum class ButtonType(val type: Int) {
        NONE(0),
        PRIMARY(1),
        SECONDARY(2),
        TERTIARY(3);

        companion object {
            /**
             * Unknown ids fall back to NONE, so an entry with id 7 is ignored and no slot is shown
             * for it.
             */
            private val valueMap = entries.associateBy { it.type }
            fun fromType(type: Int): ButtonType {
                return valueMap[type] ?: NONE
            }
        }
    }

    init {
        // Each relayout of secondImage, for example after Glide swaps in a photo of a different
        // height, sets the sheet's peek height to that image's height.
        binding.secondImage.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            setPeekHeight(view.height)
        }
        // default hide adsView;
        binding.adsView.visibility = View.GONE
    }

    var appLifeCycleState = LifecycleBackgroundObserver.AppState.FOREGROUND

    var latLngUser: LatLng? = null

    var prireNiaState = AdsState.PENDING

    var slnd: SystemLayerNodeId? = null

    val contentLayout: LinearLayout
        get() = binding.firstLayout

    fun setOnInteractionListener(listener: OnInteractionListener?) {
        onInteractionListener = listener
    }

    fun setOnPeekHeightChangedListener(callback: ((peekHeight: Int) -> Unit)?) {
        onPeekHeightChangedListener = callback
    }

    /**
     * The listener still runs when bottomSheetBehavior is null, so observers learn the height even
     * before a behavior is attached.
     */
    fun setPeekHeight(peekHeight: Int) {
        bottomSheetBehavior?.setPeekHeight(peekHeight, true)
        onPeekHeightChangedListener?.invoke(peekHeight)
    }

    fun setProperBottomSheetUiState(newState: Int) {
        val handleView = binding.firstImage
        when (newState) {
            // States with no branch here, such as settling or hidden, keep the previous handle
            // icon.
            BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_HALF_EXPANDED -> handleView.setImageResource(
                DrawableResourceIds.ic_handle_dragging
            )

            BottomSheetBehavior.STATE_EXPANDED -> handleView.setImageResource(
                DrawableResourceIds.ic_handle_expanded
            )

            BottomSheetBehavior.STATE_COLLAPSED -> handleView.setImageResource(
                DrawableResourceIds.ic_handle_collapsed
            )
        }
        val handleColor = MaterialColors.getColor(this, AttrResourceIds.colorHandle)
        // The tint is applied again on every call because setImageResource replaces the drawable
        // and drops any earlier tint.
        DrawableCompat.setTint(handleView.getDrawable(), handleColor)
    }

    fun setupNodePlaceInfo(nodePlace: NodePlaceInfo) {
        // second image
        val secondImageUrl = nodePlace.imageUrl
        // A blank URL leaves whatever image is already shown, such as the placeholder set by
        // setLoadingState(false).
        if (!secondImageUrl.isBlank()) {
            Glide.with(this).load(secondImageUrl).error(DrawableResourceIds.img_place_placeholder)
                .placeholder(DrawableResourceIds.img_place_placeholder).into(binding.secondImage)
        }

        // category name and icon
        val category = nodePlace.slnd.layer?.name.orEmpty()
        val categoryIcon = nodePlace.slnd.layer?.iconBadgeUrl
        val placeholderDrawableRes = DrawableResourceIds.ic_layer_placeholder
        // The placeholder is set directly first so the icon from the previous place does not stay
        // visible while the new one loads.
        binding.thirdImage.setImageResource(placeholderDrawableRes)
        Glide.with(this).load(categoryIcon).placeholder(placeholderDrawableRes).into(binding.thirdImage)

        binding.firstText.apply {
            text = category
            // Selection is what lets a TextView with marquee ellipsizing start scrolling long
            // text.
            isSelected = true
        }
        // address
        binding.secondText.apply {
            text = nodePlace.locationName
            isSelected = true
        }

        // description
        binding.secondLabel.apply {
            // A blank description hides the label, but the text is still parsed and set below.
            isVisible = nodePlace.description.isNotBlank()

            // Raw newlines are turned into <br> because HTML parsing treats them as spaces, and
            // HtmlImageGetter resolves any <img> tags against this TextView. Linkify then adds
            // spans for plain URLs, emails and phone numbers, and LinkMovementMethod makes taps on
            // those spans open them.
            fun setTextAndLinkify(textView: TextView, text: String) {
                // Replace newline with <br>
                val formattedText = text.replace("\n", "<br>")
                // Set the formatted text with HTML
                val htmlText = HtmlCompat.fromHtml(
                    formattedText,
                    HtmlCompat.FROM_HTML_MODE_COMPACT,
                    HtmlImageGetter(textView),
                    null
                )
                textView.text = htmlText
                // Add the link auto-link
                Linkify.addLinks(textView, Linkify.ALL)
                // Make the link clickable
                textView.movementMethod = LinkMovementMethod.getInstance()
            }

            setTextAndLinkify(this, nodePlace.description)
        }

        // start-end date
        val startDate = nodePlace.startAtInstant?.formatInstant(context, "EEE d MMM").orEmpty()
        val endDate = nodePlace.endAtInstant?.formatInstant(context, "EEE d MMM yyyy").orEmpty()
        // Both ends are required: if only the end instant exists, date is empty and the whole date
        // row is hidden. Otherwise the two formatted dates are joined with an en dash.
        val date = if (startDate.isBlank() || endDate.isBlank()) "" else "$startDate \u2013 $endDate"
        binding.firstLabel.text = date
        binding.thirdLayout.isVisible = date.isNotBlank()

        // button options

        binding.firstButton.apply {

            // The click hands the shown place's SystemLayerNodeId to the listener, and the icon
            // reflects the node's ixvoToType.
            setIconFavoriteButton(nodePlace.slnd.node?.ixvoToType)
            setOnClickListener {
                onInteractionListener?.onNodeSelected(nodePlace.slnd)
            }

        }

        // first reset
        binding.secondButton.visibility = View.GONE
        // These buttons are hidden before each setup so buttons from a previously shown place do
        // not remain, and a null configButtons leaves all three hidden.
        binding.thirdButton.visibility = View.GONE
        binding.fourthButton.visibility = View.GONE

        nodePlace.configButtons?.let { buttons ->

            fun ViaButton.initButtonProperties(buttonInfo: ButtonProperties) {
                this.text = buttonInfo.getText()
                this.setTextColor(buttonInfo.getTextColorInt())
                this.setBackgroundColor(buttonInfo.getBackgroundColorInt())
                this.setOnClickListener {
                    openLink(buttonInfo.getLink())
                }
                this.visibility = View.VISIBLE
            }

            // Entries with ids 1 and 3 show secondButton and fourthButton while thirdButton stays
            // hidden. If two entries share an id, the later one overwrites the earlier slot's
            // text, colors and link.
            buttons.forEach {
                when (ButtonType.fromType(it.id)) {
                    ButtonType.NONE -> Unit
                    ButtonType.PRIMARY -> binding.secondButton.initButtonProperties(it)
                    ButtonType.SECONDARY -> binding.thirdButton.initButtonProperties(it)
                    ButtonType.TERTIARY -> binding.fourthButton.initButtonProperties(it)
                }
            }
        }

        // Opens the footer screen and then runs the shared opening animation on the context.
        binding.footerGuide.actionButton.setOnClickListener {
            context.startActivity(IntentFactory.footerIntent(context))
            ActivityAnimator.animateOpen(context)
        }

        // animation
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        }
    }

    /**
     * Blank links do nothing. Web URLs open through WebViewLauncher, and any other scheme goes to
     * the system as an ACTION_VIEW intent. Any exception, such as no app handling the URI, is
     * logged and swallowed, so a bad link never crashes the click.
     */
    private fun openLink(link: String) {
        try {
            if (link.isNotBlank()) {
                if (UrlValidator.isWebUrl(link)) {
                    WebViewLauncher.openUrl(context, link)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(link)
                    }
                    context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            // Loading hides secondLayout behind fourthLayout with a running shimmer and forces the
            // sheet to half expanded, whatever its current state.
            binding.secondImage.setImageResource(DrawableResourceIds.img_place_loading)
            binding.secondLayout.setVisibility(View.GONE)
            binding.fourthLayout.setVisibility(View.VISIBLE)
            binding.shimmerLayout.setVisibility(View.VISIBLE)
            binding.shimmerLayout.showShimmer(true)
            binding.shimmerLayout.startShimmer()
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        } else {
            // Ending the load shows the generic placeholder image until setupNodePlaceInfo loads a
            // real photo.
            binding.secondImage.setImageResource(DrawableResourceIds.img_place_placeholder)
            binding.secondLayout.setVisibility(View.VISIBLE)
            binding.fourthLayout.setVisibility(View.GONE)
            // shimmer
            binding.shimmerLayout.setVisibility(View.GONE)
            binding.shimmerLayout.stopShimmer()
            binding.shimmerLayout.hideShimmer()
        }
    }

    /**
     * A null type shows the default icon. A type whose iconUrl is null or blank leaves the current
     * icon untouched. Otherwise the icon is loaded through a CustomTarget because it goes to the
     * button's icon rather than into an ImageView.
     */
    fun setIconFavoriteButton(ixvoToType: IxvoToType?) {
        if (ixvoToType == null) {
            binding.firstButton.setIcon(DrawableResourceIds.ic_favorite_default)
        } else if (ixvoToType.iconUrl?.isNotBlank() == true) {
            val iconUrl = ixvoToType.iconUrl!!

            Glide.with(this).load(iconUrl).error(DrawableResourceIds.ic_favorite_placeholder)
                .placeholder(DrawableResourceIds.ic_favorite_placeholder)
                .into(
                    object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?,
                        ) {
                            binding.firstButton.setIcon(resource)
                        }


                        // When Glide clears this request, the button falls back to the placeholder
                        // it passes in.
                        override fun onLoadCleared(
                            placeholder: Drawable?,
                        ) {
                            binding.firstButton.setIcon(placeholder)
                        }


                        override fun onLoadFailed(
                            drawable: Drawable?,
                        ) {
                            // On failure Glide passes the error drawable configured above, so the
                            // button shows the favorite placeholder.
                            super.onLoadFailed(drawable)
                            binding.firstButton.setIcon(drawable)
                        }

                        override fun onLoadStarted(drawable: Drawable?) {
                            super.onLoadStarted(drawable)
                            // Shows the placeholder on the button while the icon URL is loading.
                            binding.firstButton.setIcon(drawable)
                        }

                    }
                )
        }
    }

    /**
     * The single callback is fired by the favorite button with the node of the place being shown.
     */
    interface OnInteractionListener {
        fun onNodeSelected(nodeId: SystemLayerNodeId)
    }
}
