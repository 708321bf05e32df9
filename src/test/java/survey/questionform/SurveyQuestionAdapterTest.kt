/*
 * Drives SurveyQuestionAdapter by hand, with no RecyclerView: it creates a holder, binds
 * positions, works the row's child views and reads the answers written into the adapter's
 * questions. The first test ticks checkboxes on a required question. It checks that option ids are
 * stored in the order they were ticked and that the listener reports whether the question is
 * answered. The second test binds one holder to position 0 and then to position 1, as a recycled
 * row is rebound. A dropdown pick must land only in the question shown last.
 */
package survey.questionform

import android.os.Looper
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.theme.ResourceHolder
import com.obvitix.transitia.model.`object`.survey.SurveyQuestion
import com.obvitix.transitia.model.`object`.survey.SurveyQuestionOption
import io.belbevia.viaui.view.textfield.PlainTextForm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurveyQuestionAdapterTest {

    @Test
    fun tickingCheckboxesWritesTheAnswersAndReportsCompletion() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The holder's views are inflated from this context, so it is given an AppCompat theme
        // first.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val question = SurveyQuestion(
            id = "q1",
            isRequire = true,
            type = SurveyQuestion.Type.CHECKBOX,
            options = listOf(SurveyQuestionOption(id = "a", label = "A"), SurveyQuestionOption(id = "b", label = "B"))
        )
        val reported = mutableListOf<Boolean>()
        // Each report from the listener is appended, so the last entry is the latest state.
        val adapter = SurveyQuestionAdapter(listOf(question), 600, object : SurveyQuestionAdapter.OnAnswerChangedListener {
            override fun onAnswerChanged(answered: Boolean) { reported.add(answered) }
        })
        // The FrameLayout serves only as the parent for inflation; the holder is not attached to
        // any window.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0) as SurveyQuestionAdapter.SurveyQuestionViewHolder
        adapter.onBindViewHolder(holder, 0)
        // The checkboxes follow the option order: child 0 is option a, child 1 is option b.
        val boxes = holder.binding.layout.getChildAt(0) as LinearLayout

        (boxes.getChildAt(1) as CheckBox).isChecked = true
        (boxes.getChildAt(0) as CheckBox).isChecked = true
        // b was ticked before a, so the answers read b, a; the required question now counts as
        // answered.
        assertEquals(listOf("b", "a"), adapter.getQuestion(0)!!.answers)
        assertEquals(true, reported.last())

        (boxes.getChildAt(1) as CheckBox).isChecked = false
        (boxes.getChildAt(0) as CheckBox).isChecked = false
        // Unticking both leaves an empty list, and the listener reports the question as
        // unanswered.
        assertEquals(emptyList<String>(), adapter.getQuestion(0)!!.answers)
        assertEquals(false, reported.last())
    }

    @Test
    fun aRecycledRowSavesThePickIntoTheQuestionItNowShows() {
        // This row is attached to an activity's content view so its dropdown field can take focus.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ResourceHolder.getThemeOrInit(activity)
        val options = listOf(SurveyQuestionOption(id = "a", label = "A"), SurveyQuestionOption(id = "b", label = "B"))
        val first = SurveyQuestion(id = "q1", type = SurveyQuestion.Type.DROPDOWN_SINGLE, options = options)
        val second = SurveyQuestion(id = "q2", type = SurveyQuestion.Type.DROPDOWN_SINGLE, options = options)
        val adapter = SurveyQuestionAdapter(listOf(first, second), 600, null)
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val holder = adapter.onCreateViewHolder(parent, 0) as SurveyQuestionAdapter.SurveyQuestionViewHolder
        // Adds the row to the attached parent, so its views sit in the window.
        parent.addView(holder.itemView)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1) // the recycled holder now shows question 2

        // The user focuses the field and types "A"; the list shows the matching option.
        val dropdown = holder.binding.layout.getChildAt(0) as LinearLayout
        val field = (dropdown.getChildAt(0) as PlainTextForm).inputEditText
        field.requestFocus()
        field.setText("A")
        // Runs the queued main-looper work so the filtered option list is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Reaches the option list by child position; its first child is the option matching "A".
        val list = ((dropdown.getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        list.getChildAt(0).performClick()

        // The pick is saved into question 2, the last one bound. Question 1 may hold null, which
        // orEmpty turns into an empty list.
        assertEquals(listOf("a"), adapter.getQuestion(1)!!.answers)
        assertEquals(emptyList<String>(), adapter.getQuestion(0)!!.answers.orEmpty())
    }
}
