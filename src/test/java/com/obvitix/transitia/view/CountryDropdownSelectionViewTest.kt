/*
 * Checks that clicking CountryDropdownSelectionView's container opens a popup list, and that
 * picking a row updates the label, reports the position and item to the listener, and closes the
 * popup. ResourceHolder is initialised from the activity before the view is created, and the view
 * is then set as the activity's content. The test measures and lays out the popup's RecyclerView
 * by hand so that it has row views to click.
 */
package com.obvitix.transitia.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.theme.ResourceHolder
import com.obvitix.transitia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountryDropdownSelectionViewTest {

    /**
     * Depth-first search that returns the first RecyclerView at or under the given view, or null
     * if there is none, so the test does not depend on how the popup nests its list.
     */
    private fun findRecycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRecycler(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun pickingACountryShowsItAndClosesTheList() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ResourceHolder.getThemeOrInit(activity)
        val view = CountryDropdownSelectionView(activity)
        activity.setContentView(view)
        val picked = mutableListOf<String>()
        view.setItems(listOf("Thailand", "Japan")) { position, item ->
            // The label already shows the pick when the listener runs.
            picked += "$position:$item:${view.countryNameText}"
        }
        // Lets posted main-looper work run before the dropdown is opened.
        shadowOf(Looper.getMainLooper()).idle()

        view.findViewById<View>(R.id.dropdown_container).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val list = findRecycler(popup.contentView)!!
        // This lays out an exact 600 px width and at most 600 px of height, which gives the list
        // row children to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 600, list.measuredHeight)

        // Child 1 is the second row, so the listener should get position 1 and "Japan".
        list.getChildAt(1).performClick()

        // A single entry shows the listener ran once, and the last "Japan" is the label as read
        // inside it.
        assertEquals(listOf("1:Japan:Japan"), picked)
        assertEquals("Japan", view.countryNameText)
        assertFalse(popup.isShowing)
    }
}
