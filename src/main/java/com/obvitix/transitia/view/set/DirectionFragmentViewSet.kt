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
     * Nothing reads the binding during construction. Children are inflated on the first call to
     * any accessor below, and the layout stays empty until then.
     */
    private val bindingLazy: Lazy<ViewSetDirectionFragmentBinding> = lazy {
        inflateBinding(context, this)
    }

    private val binding: ViewSetDirectionFragmentBinding
        get() = bindingLazy.value

    /**
     * Every accessor goes through binding, so reading one also triggers inflation.
     */
    val backButton: ImageButton
        get() = binding.imageviewBack

    val searchRecyclerView: RecyclerView
        get() = binding.recyclerviewSearchNode

    val swapButton: ImageButton
        get() = binding.imageviewSwap

    val nodeSetButton: AppCompatButton
        get() = binding.setAsNodeButton

    val toolbarLayout: RelativeLayout
        get() = binding.relativeLayoutToolbar

    val fromToSLNdLargeTabView: FromToSLNdLargeTabView
        get() = binding.fromToLargeTabview

    val directionResultRecyclerView: DirectionResultRecyclerView
        get() = binding.directionResultRecyclerView

    val mapInteractionView: MapInteractionView
        get() = binding.mapInteractionView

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
