/*
 * Shows one route as a flat list whose rows come from a DirectionRouteDataSource. setRoute builds
 * the source and snapshots its visible cells, and each cell's source type picks a segment row or a
 * stop row. Tapping a segment's button asks the source to expand or collapse that leg, takes a new
 * snapshot and tells the list exactly which rows appeared or went. Tapping a stop row reports its
 * current position and cell to the listener.
 */
package route

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.route.RouteDetailViewHolder
import app.route.RouteSegmentViewHolder
import com.obvitix.transitia.databinding.ElementRouteDetailBinding
import com.obvitix.transitia.databinding.ElementRouteMain2Binding
import com.obvitix.transitia.model.`object`.direction.DirectionRoute
import com.obvitix.transitia.model.`object`.direction.DirectionRouteCellData
import com.obvitix.transitia.model.`object`.direction.DirectionRouteDataSource

/**
 * The step list of one route: stop rows (RouteDetailViewHolder) and one segment row per leg
 * (RouteSegmentViewHolder) whose button shows or hides the stops passed on that leg.
 */
class RouteDetailAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnElementClickListener {
        fun onElementClick(index: Int, directionRouteCellData: DirectionRouteCellData)
    }

    /**
     * Starts over no route; until setRoute is called, cells stays empty and the list shows
     * nothing.
     */
    private var dataSource = DirectionRouteDataSource(null)
    /**
     * Every position the adapter handles indexes into this snapshot, so it must be refreshed after
     * each change to dataSource, before the list is notified.
     */
    private var cells: List<DirectionRouteCellData> = emptyList()
    private var onElementClickListener: OnElementClickListener? = null

    /**
     * A new source replaces the old one, so legs that were expanded start from whatever state a
     * fresh source gives; the whole list then redraws.
     */
    fun setRoute(route: DirectionRoute?) {
        dataSource = DirectionRouteDataSource(route)
        cells = dataSource.getVisibleCells()
        notifyDataSetChanged()
    }

    fun setOnElementClickListener(listener: OnElementClickListener?) {
        onElementClickListener = listener
    }

    override fun getItemCount(): Int = cells.size

    /**
     * Only SEGMENT cells get the segment layout; every other source type is drawn as a stop row.
     */
    override fun getItemViewType(position: Int): Int =
        if (cells[position].sourceType == DirectionRouteDataSource.SourceType.SEGMENT) TYPE_SEGMENT else TYPE_STOP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_SEGMENT) {
            RouteSegmentViewHolder(ElementRouteMain2Binding.inflate(inflater, parent, false).root)
        } else {
            RouteDetailViewHolder(ElementRouteDetailBinding.inflate(inflater, parent, false).root)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = cells[position]
        when (holder) {
            is RouteSegmentViewHolder -> {
                holder.bindRoute(cell)
                // Set on every bind, replacing the listener left from the cell this recycled
                // holder showed before.
                holder.showHideButton.setOnClickListener { toggle(holder, cell) }
            }
            is RouteDetailViewHolder -> {
                holder.bindCellData(cell)
                holder.itemView.setOnClickListener {
                    // Read at tap time rather than captured at bind, so it stays right after rows
                    // above are inserted or removed; NO_POSITION means the row is leaving the list
                    // and the tap is dropped.
                    val index = holder.bindingAdapterPosition
                    if (index != RecyclerView.NO_POSITION) {
                        onElementClickListener?.onElementClick(index, cell)
                    }
                }
            }
        }
    }

    /** Shows or hides the leg's passed stops below its segment row. */
    private fun toggle(holder: RouteSegmentViewHolder, segment: DirectionRouteCellData) {
        // A leg with one passed stop or none has nothing to show or hide, so its button does
        // nothing.
        if (segment.detailCount() <= 1) return
        dataSource.toggle(segment)
        // Taken from the old snapshot; rows change only below the segment, so this index holds in
        // the new one too. For example, a segment at index 3 with 4 passed stops inserts rows 4 to
        // 7 when opened.
        val start = cells.indexOf(segment) + 1
        cells = dataSource.getVisibleCells()
        // isShow is read after the toggle, so true means the leg has just opened and its rows must
        // be reported as inserted.
        if (segment.isShow) {
            notifyItemRangeInserted(start, segment.detailCount())
        } else {
            notifyItemRangeRemoved(start, segment.detailCount())
        }
        holder.updateDetailButton(segment, animate = true)
    }

    companion object {
        private const val TYPE_STOP = 0
        private const val TYPE_SEGMENT = 1
    }
}
