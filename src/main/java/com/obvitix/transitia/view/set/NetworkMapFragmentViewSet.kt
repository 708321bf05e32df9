/*
 * Wraps the network map's bottom sheet: a progress bar or network detail list, the network bar, an
 * ad view and a drag handle. It keeps the sheet's peek height in step with the measured height of
 * the inner ConstraintLayout plus a dimension offset that differs while loading. The peek height
 * is recomputed whenever setLoading runs and whenever that layout lays out again, and each value
 * goes to the attached BottomSheetBehavior and to the optional callback.
 * setProperBottomSheetUiState swaps the handle image per sheet state and tints it against the
 * effective background.
 */
package com.obvitix.transitia.view.set

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.ImageViewCompat
import co.belbevia.viaadsdigital.view.PrireNiaView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import app.async.getContextColor
import colors.ColorUtils
import app.theme.Dimens
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.DimenIds
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ViewSetNetworkMapFragmentBinding
import com.obvitix.transitia.view.BaseViewGroup
import com.obvitix.transitia.view.NetworkBarView
import com.obvitix.transitia.view.recyclerview.NetworkDetailRecyclerView
import app.view.ViewColorUtils
import io.belbevia.viaui.view.base.ShapeableShadowLayout
import io.belbevia.viaui.view.textview.ViaTextView

class NetworkMapFragmentViewSet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr) {

    /**
     * bind attaches to views already under this group, found by the root id, and does not inflate
     * them, so that layout has to be present before the binding is first read.
     */
    private val bindingLazy: Lazy<ViewSetNetworkMapFragmentBinding> = lazy { bindBinding(this) }

    /**
     * Last loading state, kept so that a layout change recomputes the peek height with the
     * matching offset.
     */
    private var loading: Boolean = false
    private var peekBaseHeight: Int = 0

    /**
     * Assigned by the host; while it is null, peek heights only reach the callback.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    var textviewZoomLevel: ViaTextView? = null
    var requestBusButton: MaterialButton? = null
    var alertButton: MaterialButton? = null
    var selectStationButton: Button? = null
    var customCompassImageButton: ImageButton? = null
    var backButton: ImageButton? = null
    private var onPeekHeightChanged: ((peekHeight: Int) -> Unit)? = null

    init {
        // Read before any layout pass, so this is normally 0 until the listener below records the
        // real height.
        peekBaseHeight = binding.constraintLayout.height
        binding.constraintLayout.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChanged(this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }

    }

    private val binding: ViewSetNetworkMapFragmentBinding
        get() = bindingLazy.value

    override fun getLayoutRes(): Int = LayoutResources.viewSetNetworkMapFragment

    val container: LinearLayout
        get() = binding.root

    val layoutNetworkAndAds: ConstraintLayout
        get() = binding.constraintLayout

    val networkBarView: NetworkBarView
        get() = binding.barView

    val prireNiaView: PrireNiaView
        get() = binding.adsView

    val spacingView: View
        get() = binding.overlayView

    val adsShadowView: ShapeableShadowLayout
        get() = binding.shadowLayout

    val networkDetailRecyclerView: NetworkDetailRecyclerView
        get() = binding.detailList

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        binding.apply {
            progressBar.visibility = if (isLoading) VISIBLE else INVISIBLE
            networkDetailRecyclerView.visibility = if (isLoading) INVISIBLE else VISIBLE
            setPeekHeight(isLoading)
        }
    }

    /**
     * NetworkMapController's call around a route load: true when it starts loading the network's
     * route, false once the route has loaded or failed; the sheet shows the loading state meanwhile.
     */
    fun setHasNetwork(hasNetwork: Boolean) {
        setLoading(hasNetwork)
    }

    fun setOnPeekHeightChangedListener(callback: ((peekHeight: Int) -> Unit)?) {
        onPeekHeightChanged = callback
    }

    fun setProperBottomSheetUiState(newState: Int) {
        val imageView = binding.imageView

        // Dragging and half-expanded share one handle image; any other state keeps the current
        // image.
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                imageView.setImageResource(DrawableIds.handleDragging)
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                imageView.setImageResource(DrawableIds.handleExpanded)
            }

            BottomSheetBehavior.STATE_COLLAPSED -> {
                imageView.setImageResource(DrawableIds.handleCollapsed)
            }
        }

        // A fallback color of 0 has alpha 0, so it is treated as transparent below.
        val containerColor = ViewColorUtils.backgroundColorOr(container, 0)
        val isContainerTransparent = isTransparent(containerColor)
        val layoutNetworkAndAdsColor = ViewColorUtils.backgroundColorOr(layoutNetworkAndAds, 0)
        val isLayoutNetworkAndAdsTransparent = isTransparent(layoutNetworkAndAdsColor)

        // The inner layout's color wins unless it is transparent, then the container's color, then
        // white. For example, an opaque dark container around a transparent inner layout yields
        // the container's color.
        val backgroundColor: Int = if (isContainerTransparent && isLayoutNetworkAndAdsTransparent) {
            Color.WHITE
        } else if (isLayoutNetworkAndAdsTransparent) {
            containerColor
        } else {
            layoutNetworkAndAdsColor
        }

        // Dark backgrounds get the on-dark handle color with OVERLAY blending; light ones get the
        // on-light color with MULTIPLY.
        val isLightBackground = ColorUtils.isLightColor(backgroundColor)
        val violaTextColor = context.getContextColor(
            if (!isLightBackground) StringResourceIds.handleTintOnDark else StringResourceIds.handleTintOnLight
        )
        val backgroundTintMode = if (!isLightBackground) {
            PorterDuff.Mode.OVERLAY
        } else {
            PorterDuff.Mode.MULTIPLY
        }

        // The drawable is tinted with the handle color, then the ImageView's own tint list is set
        // to the background color with the chosen mode.
        DrawableCompat.setTint(imageView.drawable, violaTextColor)
        ImageViewCompat.setImageTintMode(imageView, backgroundTintMode)
        ImageViewCompat.setImageTintList(
            imageView, ColorStateList.valueOf(
                backgroundColor
            )
        )
    }

    private fun isTransparent(color: Int): Boolean =
        Color.alpha(color) == 0


    /**
     * The offset is chosen by loading state and added to the measured base. A base of 300 px and
     * an offset of 48 px give a peek of 348 px, which is animated on the behavior and passed to
     * the callback.
     */
    private fun setPeekHeight(isLoading: Boolean) {
        val adderHeight = (if (isLoading) {
            context.resources.getDimensionPixelOffset(DimenIds.loadingPeekHeightOffset)
        } else {
            context.resources.getDimensionPixelOffset(Dimens.peekHeightOffset)
        })
        val peekHeight = (peekBaseHeight) + adderHeight

        bottomSheetBehavior?.setPeekHeight(peekHeight, true)
        onPeekHeightChanged?.invoke(peekHeight)
    }

    /**
     * The position arguments are ignored. Only the view's current height becomes the new base,
     * which is reapplied with the last loading state.
     */
    private fun onLayoutChanged(
        viewSet: NetworkMapFragmentViewSet,
        view: View,
        p1: Int,
        p2: Int,
        p3: Int,
        p4: Int,
        p5: Int,
        p6: Int,
        p7: Int,
        p8: Int
    ) {
        viewSet.peekBaseHeight = view.height
        viewSet.setPeekHeight(viewSet.loading)

    }

    private fun bindBinding(viewSet: NetworkMapFragmentViewSet): ViewSetNetworkMapFragmentBinding {
        return ViewSetNetworkMapFragmentBinding.bind(viewSet.findViewById(ResourceIds.networkMapFragmentRoot))
    }
}
