/*
 * Shows a one-line summary of a route: its node count on the start side and route icons on the end
 * side, or a no-route message when given nothing.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.BarViewRouteBinding
import com.obvitix.transitia.model.`object`.direction.DirectionRoute
import app.support.RouteSpanHelper

class RouteBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation is deferred until the first setUIContent call; passing true attaches the inflated
     * layout to this view.
     */
    private val lazyBinding = lazy {
        inflateBinding(context, this)
    }
    private val binding: BarViewRouteBinding by lazyBinding

    companion object {
        private fun inflateBinding(context: Context, view: RouteBarView): BarViewRouteBinding {
            return BarViewRouteBinding.inflate(LayoutInflater.from(context), view, true)
        }
    }

    //Set UI by given route. if route is null set default UI
    fun setUIContent(route: DirectionRoute?) = with(binding) {
        if (route != null) {
            RouteSpanHelper.loadRouteIcons(context, route, endText)
            //Set node count info
            startText.text = String.format("%s %s",route.nodeCount(), context.getString(StringIds.nodeCountUnit))
        } else {
            endText.text = context.getString(StringIds.noRouteText)
            // Clearing startText keeps a previous route's count from lingering.
            startText.text = ""
        }
    }
}
