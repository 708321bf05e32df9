/*
 * Hosts the route detail list in a RelativeLayout, passing a DirectionRoute and a click listener
 * on to RouteDetailAdapter.
 */
package com.obvitix.transitia.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.obvitix.transitia.databinding.RecyclerViewRouteBinding
import com.obvitix.transitia.model.`object`.direction.DirectionRoute
import route.RouteDetailAdapter

class RouteRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr){

    private val binding by lazy {
        RecyclerViewRouteBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val adapter: RouteDetailAdapter

    init {
        adapter = RouteDetailAdapter(context)
        binding.routeRecyclerView.run {
            setHasFixedSize(true)
            // Inside run, adapter names the RecyclerView's property, so the qualified this is
            // needed to reach this class's field.
            adapter = this@RouteRecyclerView.adapter
        }
    }

    /**
     * Exposes the inner list as a LockableRecyclerView, so callers can use it without going
     * through the binding.
     */
    fun getLockRecyclerView(): LockableRecyclerView{
        return binding.routeRecyclerView
    }

    fun setData(directionRoute: DirectionRoute){
        adapter.setRoute(directionRoute)
    }

    fun setOnClickElementListener(onClickElementListener: RouteDetailAdapter.OnElementClickListener?){
        adapter.setOnElementClickListener(onClickElementListener)
    }
}
