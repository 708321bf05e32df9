/*
 * Checks that LayoutAttrsApplier, given an attribute set whose padding points at a dimen, takes
 * the theme's dimension of the same name instead of the resource value and applies it to the view.
 */
package app.layout.attrs

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.theme.ResourceHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutAttrsApplierTest {

    @Test
    fun aDimenNamedAfterAThemeSpacingTakesTheThemesValue() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val theme = ResourceHolder.getThemeOrInit(context)
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.padding, "@dimen/spacing_l")
            .build()
        val view = View(context)

        LayoutAttrsApplier(context, view, attrs).apply()

        val themed = theme.findDimension("spacing_l")!!.resolveDp(context).toInt()
        // If the theme's spacing_l equalled the resource value, the padding checks below could not
        // tell which of the two was applied.
        assertNotEquals(context.resources.getDimensionPixelSize(com.obvitix.transitia.R.dimen.spacing_l), themed)
        // The single padding attribute should reach every side; top and start are the sides
        // checked.
        assertEquals(themed, view.paddingTop)
        assertEquals(themed, view.paddingStart)
    }
}
