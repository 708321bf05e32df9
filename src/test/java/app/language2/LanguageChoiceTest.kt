/*
 * Renders the language picker's RecyclerAdapter rows under Robolectric, checks each row's selected
 * mark and label, and then taps a row. Rows are made by calling onCreateViewHolder and
 * onBindViewHolder directly, so no RecyclerView or layout pass takes part.
 */
package app.language2

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.language.Language
import app.language.SelectableLanguage
import com.obvitix.transitia.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageChoiceTest {

    @Test
    fun rowsMarkTheSelectedLanguageAndATapPassesItsLanguageBack() {
        val chosen = mutableListOf<Language>()
        // The click callback appends to chosen, so the final assertion also shows that one tap
        // reports exactly one language.
        val adapter = RecyclerAdapter { chosen += it }
        adapter.setItems(listOf(SelectableLanguage(Language.ENG, true), SelectableLanguage(Language.THAI, false)))
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())

        // One holder is made and bound per position, with view type 0 for every row.
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }.itemView
        }

        assertEquals(View.VISIBLE, rows[0].findViewById<ImageView>(R.id.language_icon).visibility)
        assertEquals(View.GONE, rows[1].findViewById<ImageView>(R.id.language_icon).visibility)
        assertEquals(Language.THAI.displayName, rows[1].findViewById<TextView>(R.id.language_label).text.toString())

        // The click is performed on the label's parent, so the listener is expected on the row
        // container rather than on the label itself.
        rows[1].findViewById<TextView>(R.id.language_label).let { (it.parent as View).performClick() }
        assertEquals(listOf(Language.THAI), chosen)
    }
}
