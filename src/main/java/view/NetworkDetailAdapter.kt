/*
 * Binds a NetworkDetailCellData to RecyclerView rows. setCellData replaces the system and data
 * wholesale and redraws every row. Each bind then reads the row's node sequence, cell type and
 * cell state by position. The network theme is looked up on every bind through TDataManager, using
 * the cell data's header ids, while the system theme comes from the stored system. Taps go to one
 * optional listener.
 */
package view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.databinding.ElementNetworkDetailBinding
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.NetworkDetailCellData
import com.obvitix.transitia.model.`object`.node.NodeSequence
import com.obvitix.transitia.model.`object`.system.System

/**
 * The stops of one network, in order, drawn as a line: the cell data says each row's line style and
 * where it stands against the selected stop; the line takes the network's colours and the text the
 * system's.
 */
class NetworkDetailAdapter(private val context: Context) : RecyclerView.Adapter<NetworkDetailViewHolder>() {

    /**
     * Declared as a fun interface so a caller can pass a lambda.
     */
    fun interface OnElementClickListener {
        fun onElementClick(index: Int, element: NodeSequence)
    }

    /**
     * When the system is null, or has no theme, the secondary theme is not applied.
     */
    private var system: System? = null
    private var cellData = NetworkDetailCellData()
    private var onElementClickListener: OnElementClickListener? = null

    /** The selected stop's row, or -1. */
    val selectedPosition: Int
        get() = cellData.middleNodeIndex

    fun findPositionOf(slnd: SystemLayerNodeId?): Int = cellData.getIndex(slnd)

    fun setCellData(system: System?, data: NetworkDetailCellData) {
        this.system = system
        cellData = data
        // The whole data set is swapped with no diff, so every row is rebound.
        notifyDataSetChanged()
    }

    fun setOnElementClickListener(listener: OnElementClickListener?) {
        onElementClickListener = listener
    }

    override fun getItemCount(): Int = cellData.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkDetailViewHolder =
        NetworkDetailViewHolder(ElementNetworkDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)

    override fun onBindViewHolder(holder: NetworkDetailViewHolder, position: Int) {
        val sequence = cellData.getItem(position)
        holder.setLineStyle(cellData.getCellType(position))
        holder.setInterchangePosition(cellData.getCellState(position))
        // The primary theme is applied only when the header ids are set, the network is found and
        // it has a theme. The lookup runs on every bind.
        cellData.currentHeaderSLNt?.let { slnt ->
            TDataManager.getInstance().getNetwork(slnt.systemId, slnt.layerId, slnt.networkId)?.theme
        }?.let { holder.applyPrimaryTheme(it) }
        system?.theme?.let { holder.applySecondaryTheme(it) }
        // A null sequence binds a null node.
        holder.bindNode(sequence?.getNode())
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so a row that has moved
            // reports its current index. A row that has been removed gives NO_POSITION and the tap
            // is dropped. The sequence, however, is the one captured when the row was bound.
            val index = holder.bindingAdapterPosition
            if (sequence != null && index != RecyclerView.NO_POSITION) {
                onElementClickListener?.onElementClick(index, sequence)
            }
        }
    }
}
