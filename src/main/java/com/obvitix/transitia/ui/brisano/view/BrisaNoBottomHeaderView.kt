/*
 * Compound header view that reads two XML attributes when it is constructed and applies them to
 * its bound child views: whether the icon is shown and what the title says. The binding is created
 * lazily from the rootContainer view, so the first binding access in init triggers that lookup.
 */
package com.obvitix.transitia.ui.brisano.view

import android.content.Context
import android.util.AttributeSet
import com.obvitix.transitia.AttributeIds
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.databinding.ViewBrisaNoBottomHeaderBinding
import com.obvitix.transitia.view.BaseViewGroup

class BrisaNoBottomHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr) {

    /**
     * Bound on first use, so the layout holding rootContainer must already be in the hierarchy
     * when init reaches it.
     */
    private val bindingLazy = lazy { ViewBrisaNoBottomHeaderBinding.bind(findViewById(ResourceIds.rootContainer)) }
    private val binding: ViewBrisaNoBottomHeaderBinding
        get() = bindingLazy.value

    override fun getLayoutRes(): Int {
        return LayoutIds.viewBrisaNoBottomHeader
    }

    init {
        val showIcon: Boolean
        val title: String?

        // Use attributes to customize the view.
        context.obtainStyledAttributes(
            attrs,
            AttributeIds.BrisaNoBottomHeader
        ).also { attrArray ->
            run {
                // Defaults to true, so the icon stays visible unless the attribute is explicitly
                // false.
                showIcon = attrArray.getBoolean(AttributeIds.BrisaNoBottomHeader_showIcon, true)
                title = attrArray.getString(AttributeIds.BrisaNoBottomHeader_title)
            }
        }.recycle()

        // Initialize views
        binding.iconImage.visibility = if (showIcon) VISIBLE else GONE
        // An unset title yields null, which becomes an empty string.
        binding.titleText.text = title ?: ""
    }
}
