/*
 * Binds one row of a route's step-by-step detail list. bindCellData reads a DirectionRouteCellData
 * and colours the vertical line segment from the current and previous networks, then fills the
 * title and node labels. It then picks the segment shape and header layout from the cell's source
 * type. The mode pass runs first and the source-type pass second, so END and DETAIL rows overwrite
 * the upper colour set earlier. Segment shape and header style are kept in fields, and each setter
 * at once redraws the matching views.
 */
package app.route

import android.view.View
import ui.network.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvitix.transitia.ResourceIdsA
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.ResourceIdsE
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ElementRouteDetailBinding
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.direction.DirectionRouteCellData
import com.obvitix.transitia.model.`object`.direction.DirectionRouteDataSource
import com.obvitix.transitia.model.`object`.direction.DirectionRouteObject
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.view.LineSegmentView.LineSegmentType
import app.async.getContextColor
import app.async.getContextDrawable
import kotlin.math.roundToInt
import app.text.TextViewUtils

class RouteDetailViewHolder(itemView: View) : BaseViewHolder(itemView) {

	/**
	 * Both networks are replaced on every bindCellData call, so a reused holder does not keep the
	 * previous row's values.
	 */
	private var prevLayerNetwork: SystemLayerNetworkId? = null
	private var currentLayerNetwork: SystemLayerNetworkId? = null

	/**
	 * The binding is created lazily, but the context field below reads it during construction, so
	 * it is in fact built with the holder.
	 */
	private val bindingLazy = lazy { bindViewBinding(itemView) }

	val binding: ElementRouteDetailBinding
		get() = bindingLazy.value

	private val context = binding.root.context
	/**
	 * Read by updateSegmentImage and changed only through setLineType, so the icon and edges
	 * follow it.
	 */
	private var lineType = LineSegmentType.LINE
	private var headerStyle = HeaderStyle.INTERCHANGE

	private fun bindViewBinding(view: View): ElementRouteDetailBinding {
		return ElementRouteDetailBinding.bind(view)
	}

	/**
	 * Null when the cell has no current network; bindLayerAndNode then leaves the title untouched.
	 */
	private val currentLayer: Layer?
		get() = currentLayerNetwork?.layer

	private fun setHeaderStyle(style: HeaderStyle) {
		headerStyle = style
		applyHeaderVisibility(style)
	}

	/**
	 * bindCellData passes the current network's colour as lower and the previous network's colour
	 * as upper.
	 */
	private fun setSegmentColors(lower: Int, upper: Int) {
		binding.lineSegment.run {
			lowerColor = lower
			upperColor = upper
		}
	}

	/**
	 * A null layer or node skips the matching assignment and leaves whatever text the views
	 * already hold; both labels get the node name, and applyHeaderVisibility decides which one
	 * shows.
	 */
	private fun bindLayerAndNode(layer: Layer?, node: Node?) {
		layer?.let { binding.titleText.text = it.name }

		node?.let {
			val title = it.getName()
			binding.firstLabel.apply {
				text = title
				TextViewUtils.refresh(this)
			}
			binding.secondLabel.run {
				text = title
				TextViewUtils.refresh(this)
			}
		}
	}

	private fun setLineType(type: LineSegmentType) {
		lineType = type
		updateSegmentImage()
	}

	fun bindCellData(cellData: DirectionRouteCellData) {
		currentLayerNetwork = cellData.currentSLNt
		prevLayerNetwork = cellData.prevSLNt

		when (cellData.directionRouteObject.mode) {
			DirectionRouteObject.Mode.VEHICLE -> {
				val cur = cellData.currentSLNt?.network
				val prev = cellData.prevSLNt?.network

				// The current colour falls back to the default line colour and the previous colour
				// to the secondary colour, so a first leg with no previous network gets a
				// secondary-coloured upper half.
				setSegmentColors(
					cur?.theme?.primaryColor ?: context.getContextColor(
						StringResourceIds.defaultLineColor
					),
					prev?.theme?.primaryColor ?: context.getContextColor(
						StringResourceIds.secondaryLineColor
					)
				)

				bindLayerAndNode(currentLayer, cellData.nodeSequence?.getNode())
			}

			DirectionRouteObject.Mode.WALK -> {
				val prev = cellData.prevSLNt?.network

				// Walking legs always draw the lower half in the secondary colour, and the upper
				// half keeps the previous network's colour when there is one.
				val grey = context.getContextColor(StringResourceIds.secondaryLineColor)
				setSegmentColors(
					grey,
					prev?.theme?.primaryColor ?: grey
				)

				bindLayerAndNode(currentLayer, cellData.nodeSequence?.getNode())
				// Walking distance rounded to the nearest multiple of 5
				val roundedDistanceMeters =
					5 * (cellData.directionRouteObject.distance / 5.0).roundToInt()
				// For distance 123, 123 / 5.0 = 24.6 rounds to 25, giving 125; the same number
				// picks the plural form and fills the placeholder.
				val text = context.resources.getQuantityString(
					ResourceIdsE.walkDistance,
					roundedDistanceMeters,
					roundedDistanceMeters
				)
				// Overwrites the node name that bindLayerAndNode put on secondLabel; that label is
				// visible only in DETAIL header style.
				binding.secondLabel.text = text
			}

			else -> {}
		}

		// Runs after the colours are set, so the colour copies below override the mode branch.
		when (cellData.sourceType) {
			DirectionRouteDataSource.SourceType.START -> {
				setLineType(LineSegmentType.TOP)
				setHeaderStyle(HeaderStyle.INTERCHANGE)
				binding.divider.visibility = View.VISIBLE
			}

			DirectionRouteDataSource.SourceType.END -> {
				setLineType(LineSegmentType.BOTTOM)
				setHeaderStyle(HeaderStyle.INTERCHANGE)
				binding.divider.visibility = View.VISIBLE
				// Copying lowerColor upward paints the whole end segment in the current network's
				// colour.
				binding.lineSegment.let { it.upperColor = it.lowerColor }
			}

			DirectionRouteDataSource.SourceType.INTERCHANGE -> {
				setLineType(LineSegmentType.TOP_AND_BOTTOM)
				setHeaderStyle(HeaderStyle.INTERCHANGE)
				binding.divider.visibility = View.VISIBLE
			}

			DirectionRouteDataSource.SourceType.DETAIL -> {
				setLineType(LineSegmentType.LINE)
				setHeaderStyle(HeaderStyle.DETAIL)
				binding.divider.visibility = View.GONE
				binding.lineSegment.let { it.upperColor = it.lowerColor }
			}

			else -> {
				// Other source types get a plain line but keep the colours set by the mode branch.
				setLineType(LineSegmentType.LINE)
				setHeaderStyle(HeaderStyle.DETAIL)
				binding.divider.visibility = View.GONE
			}
		}
	}

	private fun applyHeaderVisibility(style: HeaderStyle) {
		// INTERCHANGE shows the title and first label, and DETAIL hides both and shows the second
		// label, so exactly one label is visible.
		val headerVis = if (style == HeaderStyle.INTERCHANGE) View.VISIBLE else View.GONE
		binding.run {
			titleText.visibility = headerVis
			firstLabel.visibility = headerVis
			secondLabel.visibility = if (headerVis == View.VISIBLE) View.GONE else View.VISIBLE
		}
	}

	private fun updateSegmentImage() = binding.run {
		icon.visibility = if (lineType == LineSegmentType.LINE) View.GONE else View.VISIBLE
		val upper: Boolean
		val lower: Boolean
		// TOP enables only the lower edge, BOTTOM only the upper edge, TOP_AND_BOTTOM both and
		// LINE neither.
		when (lineType) {
			LineSegmentType.LINE -> {
				lower = false
				upper = lower
			}

			LineSegmentType.TOP -> {
				lower = true
				// Clearing any pending Glide request first stops an interchange image load from a
				// reused row from replacing the static icon.
				Glide.with(icon).clear(icon)
                icon.setImageDrawable(context.getContextDrawable(ResourceIdsB.segmentTopIcon))
				upper = false
			}

			LineSegmentType.BOTTOM -> {
				lower = false
				Glide.with(icon).clear(icon)
                icon.setImageDrawable(context.getContextDrawable(ResourceIdsB.segmentBottomIcon))
				upper = true
			}

			LineSegmentType.TOP_AND_BOTTOM -> {
				lower = true
				upper = true
				val placeholder = context.getContextDrawable(ResourceIdsB.segmentInterchangeIcon)
				// The interchange drawable's intrinsic size sets the decoded image size, with the
				// segmentIconSize dimension used when the drawable is null; the drawable also
				// shows until the layer's icon loads.
				val sizePx = context.resources.getDimensionPixelOffset(ResourceIdsA.segmentIconSize)

				Glide.with(icon)
					.load(currentLayer?.iconSearchUrl)
					.apply(RequestOptions().fitCenter().override(placeholder?.intrinsicWidth ?: sizePx, placeholder?.intrinsicHeight ?: sizePx))
					.placeholder(placeholder)
					.into(icon)
			}
		}
		// The edge flags are applied after every branch, so the segment always matches lineType.
		lineSegment.apply {
			enableLowerEdge = lower
			enableUpperEdge = upper
		}
	}

	enum class HeaderStyle { INTERCHANGE, DETAIL }
}
