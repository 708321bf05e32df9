/*
 * CollapsingToolbarLayout that reads a font resource from XML in its constructor and uses it for
 * both the expanded and the collapsed title.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import app.async.getContextFont
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.obvitix.transitia.AttributeIds

class FontAwareCollapsingToolbarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CollapsingToolbarLayout(context, attrs, defStyleAttr) {

    init {
        // Read the font from fontFamily, falling back to fallbackFontFamily
        context.obtainStyledAttributes(
            attrs,
            AttributeIds.FontAwareCollapsingToolbarLayout,
            defStyleAttr,
            0
        ).also { attrArray ->
            val fontFamily = attrArray.getResourceId(
                AttributeIds.fontFamily,
                attrArray.getResourceId(AttributeIds.fallbackFontFamily, -1)
            )

            // -1 means neither fontFamily nor fallbackFontFamily was set, and both titles then
            // keep their default typefaces.
            if (fontFamily != -1) {
                context.getContextFont(fontFamily)
                    .also {
                        setExpandedTitleTypeface(it)
                        // Both states use the same typeface, so the title font does not change as
                        // the toolbar collapses.
                        setCollapsedTitleTypeface(it)
                    }
            }
        }.recycle()
    }
}
