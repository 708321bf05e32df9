/*
 * Hosts the network detail list in a RelativeLayout and forwards cell data, click listeners and
 * scroll requests to NetworkDetailAdapter. Both scroll methods ask the adapter for a position and
 * do nothing when it is negative.
 */
package com.obvitix.transitia.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvitix.transitia.databinding.RecyclerViewNetworkDetailBinding
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.network.NetworkDetailCellData
import com.obvitix.transitia.model.`object`.system.System
import view.NetworkDetailAdapter

class NetworkDetailRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr){

    private val binding by lazy {
        RecyclerViewNetworkDetailBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val adapter = NetworkDetailAdapter(context)

    init {
        binding.networkList.run {
            setHasFixedSize(true)
            adapter = this@NetworkDetailRecyclerView.adapter
        }
    }

    fun scrollToSystemLayerNode(systemLayerNodeId: SystemLayerNodeId?){
        val position = adapter.findPositionOf(systemLayerNodeId)
        // Negative positions are skipped, so the list stays where it is.
        if(position >= 0){
            binding.networkList.smoothScrollToPosition(position)
        }
    }

    fun scrollToSelected(){
        val position = adapter.selectedPosition
        if(position >= 0){
            // Posted so the jump runs on a later pass of the view's message queue. It places the
            // selected row at the top edge with zero offset, and does nothing if the layout
            // manager is not a LinearLayoutManager.
            binding.networkList.post {
                (binding.networkList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
            }

        }
    }

    /**
     * The system may be null and is handed to the adapter unchanged together with the cell data.
     */
    fun setCellData(system: System?, data: NetworkDetailCellData){
        adapter.setCellData(system, data)
    }

    fun setOnClickElementListener(onClickElementListener: NetworkDetailAdapter.OnElementClickListener?){
        adapter.setOnElementClickListener(onClickElementListener)
    }
}
