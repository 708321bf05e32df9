/*
 * Wraps a RecyclerView in a RelativeLayout that shows one route result per direction mode. The
 * adapter is built over the DirectionManager's data. fetchDirections first puts a loading result
 * for every key, then lets fetchAllResult replace each one as its mode succeeds or fails. Click
 * handling is passed straight to the adapter.
 */
package com.obvitix.transitia.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.route.adapter.RouteListAdapter
import com.obvitix.transitia.databinding.SearchRecyclerViewBinding
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.direction.Direction
import com.obvitix.transitia.model.`object`.direction.DirectionManager
import com.obvitix.transitia.model.`object`.direction.DirectionRouteResult
import app.callback.AllResultListener

class DirectionResultRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr){
    /**
     * Inflation is lazy, but init touches it, so the child views are attached to this layout
     * during construction.
     */
    private val binding by lazy {
        SearchRecyclerViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val directionManager = DirectionManager()
    private var adapter: RouteListAdapter? = null

    init {
        adapter = RouteListAdapter(context, directionManager.data)
        binding.recyclerView.run {
            setHasFixedSize(true)
            // Inside run, adapter names the RecyclerView's own property, so the qualified this is
            // needed to read this class's field.
            adapter = this@DirectionResultRecyclerView.adapter
        }
    }


    fun fetchDirections(sourceSLNd: SystemLayerNodeId, targetSLNd: SystemLayerNodeId) {

        // Show a loading entry for every mode until its result arrives
        directionManager.keys.forEach { type ->
            val data = DirectionRouteResult().apply {
                loading = true
            }
            adapter?.putRouteResult(type, data)
        }

        // Results arrive per mode, and each call overwrites the loading placeholder put above for
        // that mode.
        directionManager.fetchAllResult(sourceSLNd, targetSLNd, object: AllResultListener<Direction.Mode, DirectionRouteResult> {
            override fun onResult(mode: Direction.Mode, result: DirectionRouteResult) {
                adapter?.putRouteResult(mode, result)
            }

            // A failed mode's loading placeholder is replaced by an empty, non-loading result.
            override fun onFailure(mode: Direction.Mode) {
                val data = DirectionRouteResult().apply {
                    loading = false
                }
                adapter?.putRouteResult(mode, data)
            }

        })
    }

    /**
     * Takes effect only once the adapter exists, which init guarantees, and a null listener is
     * passed through as is.
     */
    fun setOnClickElementListener(onClickElementListener: RouteListAdapter.OnRouteClickListener?){
        adapter?.setOnRouteClickListener(onClickElementListener)
    }
}
