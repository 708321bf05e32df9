package com.obvitix.transitia.view.set

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageButton
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.databinding.ViewSetRouteMapFragmentBinding
import com.obvitix.transitia.slidinguppanel.SlidingUpPanelLayout
import com.obvitix.transitia.view.BaseViewGroup
import com.obvitix.transitia.view.RouteBarView
import com.obvitix.transitia.view.recyclerview.RouteRecyclerView

/**
 * The route map screen's views: the route bar and the step list it inflates itself, plus the
 * sliding panel, map container and compass button the fragment hands in from its own layout.
 */
class RouteMapFragmentViewSet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr) {

    private val binding: ViewSetRouteMapFragmentBinding by lazy {
        ViewSetRouteMapFragmentBinding.bind(getChildAt(0))
    }

    var slidingUpPanelLayout: SlidingUpPanelLayout? = null
    var routeMapContainerLayout: FrameLayout? = null
    var customCompassImageButton: ImageButton? = null

    override fun getLayoutRes(): Int = LayoutResources.view_set_route_map_fragment

    val routeRecyclerView: RouteRecyclerView
        get() = binding.routeList

    val routeBarView: RouteBarView
        get() = binding.routeBar
}
