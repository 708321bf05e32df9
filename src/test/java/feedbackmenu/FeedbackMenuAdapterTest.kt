/*
 * Feeds FeedbackMenuAdapter the feedback menu with and without the fan section and checks row
 * counts, view types per position, binding and tap delivery. With the fan section there are 12
 * rows, a fan header at 0 and a general header at 5. Without it there are 6 rows, and the first
 * row is a general item.
 */
package feedbackmenu

import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.obvitix.transitia.model.`object`.feedback.FeedbackMenu
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackMenuAdapterTest {

    @Test
    fun fanFirstMenuShowsFanSectionAndATapOpensThatItem() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val opened = mutableListOf<FeedbackMenu.Item>()
        // The adapter starts empty, and its lambda records each item tapped.
        val adapter = FeedbackMenuAdapter(listOf()) { opened.add(it) }
        adapter.submitMenus(FeedbackMenu.asList(includeFan = true))

        assertEquals(12, adapter.itemCount)
        assertEquals(ItemViewType.HEADER_FAN.value, adapter.getItemViewType(0))
        assertEquals(ItemViewType.HEADER_GENERAL.value, adapter.getItemViewType(5))

        val parent = FrameLayout(context)
        // A plain FrameLayout serves as parent, and position 1 is the first row after the fan
        // header.
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        adapter.onBindViewHolder(holder, 1)
        assertEquals(context.getString(FeedbackMenu.Item.SUGGEST_NEW_FEATURES.titleStringRes),
            (holder as FeedbackMenuFanItemHolder).binding.text.text.toString())
        // The bound row's click reports its own item through the adapter's lambda.
        holder.itemView.performClick()
        assertEquals(listOf(FeedbackMenu.Item.SUGGEST_NEW_FEATURES), opened)

        adapter.submitMenus(FeedbackMenu.asList(includeFan = false))
        assertEquals(6, adapter.itemCount)
        assertEquals(ItemViewType.ITEM_GENERAL.value, adapter.getItemViewType(0))
    }
}
