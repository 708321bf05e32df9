/*
 * Binds one row of a route's segment list. bindRoute stores the current and previous layers from
 * the cell data and colours the line segment and detail button from the networks' theme colours.
 * It then sets which segment ends are drawn, fills the layer name and icon text, and finally
 * refreshes the detail toggle button. updateDetailButton can also be called on its own with
 * animate true, to play the show/hide icon animation. ToggleAnimatorListener then sets the final
 * static icon. The view binding is lazy, but the context and iconSize initialisers read it, so it
 * is created as soon as the holder is built.
 */
package app.route

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.animation.LinearInterpolator
import app.async.getContextColor
import app.async.getContextDrawable
import app.support.RouteSpanHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.obvitix.transitia.ResourceIdsA
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ElementRouteMain2Binding
import com.obvitix.transitia.model.`object`.direction.DirectionRouteCellData
import com.obvitix.transitia.model.`object`.direction.DirectionRouteDataSource
import com.obvitix.transitia.model.`object`.direction.DirectionRouteObject
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.view.LineSegmentView
import com.obvitix.transitia.view.LineSegmentView.LineSegmentType.BOTTOM
import com.obvitix.transitia.view.LineSegmentView.LineSegmentType.LINE
import com.obvitix.transitia.view.LineSegmentView.LineSegmentType.TOP
import com.obvitix.transitia.view.LineSegmentView.LineSegmentType.TOP_AND_BOTTOM
import ui.network.BaseViewHolder

class RouteSegmentViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Declared before context and iconSize because their initialisers read binding. If it were
     * declared after them, bindingLazy would still be null when they run, and construction would
     * fail.
     */
    private val bindingLazy = lazy { bindView(itemView) }

    private val context = binding.root.context

    private fun bindView(view: View) = ElementRouteMain2Binding.bind(view)

    private val binding get() = bindingLazy.value

    private var segmentType = LINE

    /**
     * Keeps the button's original icon size so that updateDetailButton can restore it after a row
     * with one detail or fewer has set it to 0.
     */
    private val iconSize = binding.materialButton.iconSize

    /**
     * Set in bindRoute before setSegmentType, because the TOP_AND_BOTTOM branch loads this layer's
     * iconSearchUrl.
     */
    private var currentLayer: Layer? = null

    private var prevLayer: Layer? = null

    /**
     * The lower colour fills both the lower part of the segment and the button tint, so the button
     * matches it. bindRoute passes the current colour as lower and the previous one as upper.
     */
    private fun setSegmentColors(lowerColor: Int, upperColor: Int) {
        binding.lineSegmentView.let {
            it.setLowerColor(lowerColor)
            it.setUpperColor(upperColor)
        }

        binding.materialButton.let {
            it.backgroundTintList = ColorStateList.valueOf(lowerColor)
        }

    }

    private fun bindLayerInfo(layer: Layer, network: Network) {
        // A null layer name shows as empty text. viaTextView is cleared first so that text from a
        // previously bound row is not left behind.
        binding.textView.text = layer.name ?: ""
        binding.viaTextView.text = ""
        RouteSpanHelper.loadLayerIcon(context, layer, network, binding.viaTextView)
    }

    /**
     * Stores the type and redraws at once, so the segmentType field and the views never disagree.
     */
    private fun setSegmentType(segmentType: LineSegmentView.LineSegmentType) {
        this.segmentType = segmentType
        updateSegmentView()
    }

    private fun updateSegmentView() {
        // The end-point image is hidden only for a plain LINE; every other type shows an icon.
        binding.imageView.visibility =
            if (segmentType == LINE) View.GONE else View.VISIBLE

        // These defaults are what BOTTOM uses: upper edge on, lower edge off. Each other branch
        // overrides them: TOP turns lower on and upper off, TOP_AND_BOTTOM turns both on, and LINE
        // turns both off.
        var enableLowerEdge = false
        var enableUpperEdge = true

        when (segmentType) {
            LINE -> {
                enableUpperEdge = false
            }
            TOP -> {
                enableUpperEdge = false
                enableLowerEdge = true
                binding.imageView.setImageDrawable(
                    context.getContextDrawable(ResourceIdsB.ic_segment_top)
                )
            }
            BOTTOM -> {
                binding.imageView.setImageDrawable(
                    context.getContextDrawable(ResourceIdsB.ic_segment_bottom)
                )
            }
            TOP_AND_BOTTOM -> {
                enableLowerEdge = true

                val imageDrawable = context.getContextDrawable(ResourceIdsB.ic_segment_top_and_bottom)

                // Fallback size for the Glide override, used for either side when the placeholder
                // drawable is null.
                val defSize =
                    context.resources.getDimensionPixelOffset(ResourceIdsA.route_dot_size)

                val options = RequestOptions()
                    .fitCenter()
                    .override(imageDrawable?.intrinsicWidth ?: defSize, imageDrawable?.intrinsicHeight ?: defSize)

                // Loads the current layer's search icon into the end-point image, sized to the
                // placeholder's intrinsic size. The placeholder is shown while the image loads.
                Glide.with(binding.imageView)
                    .applyDefaultRequestOptions(options)
                    .load(currentLayer?.iconSearchUrl)
                    .placeholder(imageDrawable)
                    .into(binding.imageView)
            }
        }

        binding.lineSegmentView.let {
            it.setEnableLowerEdge(enableLowerEdge)
            it.setEnableUpperEdge(enableUpperEdge)
        }
    }

    val showHideButton: MaterialButton
        get() = binding.materialButton

    fun updateDetailButton(
        routeCellData: DirectionRouteCellData?,
        animate: Boolean
    ) {
        // A null cell leaves the button exactly as it was last bound.
        if (routeCellData == null) return

        binding.materialButton.apply {
            // The label is the count, a space, then the localised route_details string; for
            // example, a count of 3 gives "3 " followed by that string.
            text = "%s %s".format(
                routeCellData.detailCount(),
                this@RouteSegmentViewHolder.context.getString(StringIds.route_details)
            )

            // With zero or one detail there is nothing to toggle, so a transparent zero-bounds
            // icon and an icon size of 0 hide the icon. The early return skips the rest.
            if (routeCellData.detailCount() <= 1) {
                icon = ColorDrawable(Color.TRANSPARENT).apply {
                    setBounds(0, 0, 0, 0)
                }
                setIconSize(0)
                return
            }

            // Restores the original size, because a recycled holder may have had it set to 0 by
            // the branch above.
            setIconSize(this@RouteSegmentViewHolder.iconSize)

            // isShow true picks the animated show drawable and false the hide one. The matching
            // static icon is set when the animation ends, or directly when animate is false.
            val targetIconId = routeCellData.isShow.let {
                if (it) {
                    ResourceIdsB.ic_show_detail_animated
                } else {
                    ResourceIdsB.ic_hide_detail_animated
                }
            }

            if (animate) {
                setIconResource(targetIconId)
                // Animates the icon drawable's level property from 0 to 10000 over 250 ms,
                // linearly and once. The listener then swaps in the static icon.
                val levelValue =
                    ObjectAnimator.ofInt(icon, "level", 0, 10000).setDuration(250)

                levelValue.interpolator = LinearInterpolator()
                levelValue.repeatCount = 0
                levelValue.addListener(
                    ToggleAnimatorListener(
                        this,
                        routeCellData.isShow
                    )
                )
                levelValue.start()
            } else {
                setIconResource(
                    if (routeCellData.isShow) ResourceIdsB.ic_show_detail else ResourceIdsB.ic_hide_detail
                )
            }
        }
    }

    fun bindRoute(data: DirectionRouteCellData?) {
        if (data == null) return

        // Both layers are overwritten on every bind and become null when the cell has no current
        // or previous entry, so nothing carries over from a recycled row.
        currentLayer = data.currentSLNt?.layer
        prevLayer = data.prevSLNt?.layer

        when (data.directionRouteObject.mode) {
            DirectionRouteObject.Mode.VEHICLE -> {
                // For vehicle segments the current colour is the network's primary colour, or the
                // default line colour if there is none. The previous colour falls back to the
                // current one, so a segment with no previous entry is drawn in a single colour.
                val currentColor = data.currentSLNt?.network?.theme?.primaryColor
                    ?: context.getContextColor(StringResourceIds.default_route_line)
                val prevColor = data.prevSLNt?.network?.theme?.primaryColor ?: currentColor

                setSegmentColors(currentColor, prevColor)
            }
            DirectionRouteObject.Mode.WALK -> {
                // For walk segments the lower part always uses the walk colour. The upper part
                // uses the previous network's colour, or the walk colour again if there is none.
                val prevColor = context.getContextColor(StringResourceIds.walk_route_line)
                val prevNetworkColor = data.prevSLNt?.network?.theme?.primaryColor ?: prevColor
                setSegmentColors(prevColor, prevNetworkColor)
            }
        }

        // Interchange segments are drawn as a plain line as well
        setSegmentType(
            if (data.sourceType == DirectionRouteDataSource.SourceType.INTERCHANGE)
                LINE
            else
                LINE
        )

        // The name and icon need both the layer and the route object's network. Otherwise both
        // texts are cleared so a recycled row shows none of its old labels.
        if (currentLayer != null && data.directionRouteObject.network != null) {
            bindLayerInfo(currentLayer!!, data.directionRouteObject.network!!)
        } else {
            binding.textView.text = ""
            binding.viaTextView.text = ""
        }

        // Rebinding never animates; the static icon matching isShow is set directly.
        updateDetailButton(data, animate = false)
    }
}
