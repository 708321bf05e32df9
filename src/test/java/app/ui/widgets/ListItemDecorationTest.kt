/*
 * Checks the item offsets ListItemDecoration gives with and without hideItemDecoration, using a
 * bare RecyclerView, View and State.
 */
package app.ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The favourites list in select mode keeps its item spacing but draws no dividers. */
@RunWith(RobolectricTestRunner::class)
class ListItemDecorationTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * A new Rect starts at zero, so any side that getItemOffsets does not set reads 0.
     */
    private fun offsets(decoration: ListItemDecoration): Rect {
        val parent = RecyclerView(context)
        return Rect().also { decoration.getItemOffsets(it, View(context), parent, RecyclerView.State()) }
    }

    @Test
    fun selectModeKeepsSpacingWithoutDivider() {
        val edit = ListItemDecoration(mContext = context, dividerSize = 2, topPadding = 8, bottomPadding = 8)
        val select = ListItemDecoration(mContext = context, dividerSize = 2, topPadding = 8, bottomPadding = 8, hideItemDecoration = true)

        // Edit mode gives top 8 and bottom 8 plus the divider's 2, which is 10; select mode keeps
        // 8 and 8 and adds nothing for the divider.
        assertEquals(Rect(0, 8, 0, 10), offsets(edit))
        assertEquals(Rect(0, 8, 0, 8), offsets(select))
    }
}
