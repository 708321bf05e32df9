/*
 * Inflates a direction-screen layout into itself and exposes its child views under role names such
 * as back, swap, tab view and result list, so callers reach them without touching the binding.
 * Every getter reads through the lazy binding.
 */
package com.obvitix.transitia.view.set

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.databinding.ViewSetDirectionFragmentBinding
import com.obvitix.transitia.view.FromToSLNdLargeTabView
import com.obvitix.transitia.view.MapInteractionView
import com.obvitix.transitia.view.recyclerview.DirectionResultRecyclerView

class DirectionFragmentViewSet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Nothing is inflated at construction. The first read of any exposed view inflates the layout
     * and attaches it to this view, and later reads reuse the same binding.
     */
    private val bindingLazy: Lazy<ViewSetDirectionFragmentBinding> = lazy {
        inflateBinding(context, this)
    }

    private val binding: ViewSetDirectionFragmentBinding
        get() = bindingLazy.value

    val backButton: ImageButton
        get() = binding.firstButton

    val searchRecyclerView: RecyclerView
        get() = binding.recyclerView

    val swapButton: ImageButton
        get() = binding.secondButton

    val nodeSetButton: AppCompatButton
        get() = binding.actionButton

    val toolbarLayout: RelativeLayout
        get() = binding.containerLayout

    val fromToSLNdLargeTabView: FromToSLNdLargeTabView
        get() = binding.tabView

    val directionResultRecyclerView: DirectionResultRecyclerView
        get() = binding.resultList

    val mapInteractionView: MapInteractionView
        get() = binding.mapView

    private fun inflateBinding(
        context: Context,
        parent: DirectionFragmentViewSet
    ): ViewSetDirectionFragmentBinding {
        // attachToParent=true: inflate directly into 'parent'
        return ViewSetDirectionFragmentBinding.inflate(
            LayoutInflater.from(context),
            parent,
            true
        )
    }
}
