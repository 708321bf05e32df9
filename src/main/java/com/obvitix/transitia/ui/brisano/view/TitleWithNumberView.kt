/*
 * Compound view showing a number label beside a title, both taken from XML attributes when it is
 * constructed. The values are read into locals and the typed array is recycled. Only then are they
 * written into the lazily bound child TextViews.
 */
package com.obvitix.transitia.ui.brisano.view

import android.content.Context
import android.util.AttributeSet
import com.obvitix.transitia.AttributeIds
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.databinding.ViewTitleWithNumberBinding
import com.obvitix.transitia.view.BaseViewGroup

class TitleWithNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr) {

    private val bindingLazy = lazy { ViewTitleWithNumberBinding.bind(findViewById(ResourceIds.rootContainer)) }
    private val binding: ViewTitleWithNumberBinding
        get() = bindingLazy.value

    override fun getLayoutRes(): Int {
        return LayoutIds.viewTitleWithNumber
    }

    init {
        val numberText: String?
        val titleText: String?

        // Use attributes to customize the view.
        context.obtainStyledAttributes(
            attrs,
            AttributeIds.TitleWithNumber
        ).also { attrArray ->
            run {
                // getString returns null for an unset attribute, and the null is mapped to an
                // empty string below.
                numberText = attrArray.getString(AttributeIds.TitleWithNumber_numberText)
                titleText = attrArray.getString(AttributeIds.TitleWithNumber_titleText)
            }
        }.recycle()

        // Initialize views
        binding.numberText.text = numberText ?: ""
        // An unset attribute therefore clears the text instead of keeping whatever text the layout
        // defines.
        binding.titleText.text = titleText ?: ""
    }
}
