/*
 * Material TabLayout that applies a typeface from XML to the label text of each tab. The font is
 * resolved once in init. Each later addTab call walks the newly added tab view and sets that
 * typeface on its direct TextView children.
 */
package com.obvitix.transitia.utility.tabview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.forEach
import app.async.getContextFont
import com.google.android.material.tabs.TabLayout
import com.obvitix.transitia.AttributeIds

class FontAwareTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    val typeface: Typeface?

    init {
        // Read the font from fontFamily, falling back to fallbackFontFamily
        context.obtainStyledAttributes(
            attrs,
            AttributeIds.FontAwareTabLayout,
            defStyleAttr,
            0
        ).apply {
            // The lookup falls through fontFamily, then fallbackFontFamily, then -1 when neither
            // is set.
            val fontFamily = getResourceId(
                AttributeIds.fontFamily,
                getResourceId(AttributeIds.fallbackFontFamily, -1)
            )

            typeface = context.getContextFont(fontFamily)
        }.recycle()
    }

    override fun addTab(tab: Tab, position: Int,  setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        // With no typeface resolved, tabs keep their default font. The tab's position indexes the
        // container, so a tab added at position 2 is the third child. TextViews nested deeper than
        // one level are not reached.
        typeface?.let {
            ((getChildAt(0) as ViewGroup) // TabView container
                .getChildAt(tab.position) as ViewGroup)
                .forEach { view ->
                    if (view is TextView)
                        view.typeface = typeface
                }
        }
    }
}
