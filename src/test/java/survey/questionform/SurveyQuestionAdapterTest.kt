package survey.questionform

import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import com.obvitix.transitia.model.`object`.survey.SurveyQuestion
import com.obvitix.transitia.model.`object`.survey.SurveyQuestionOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SurveyQuestionAdapterTest {

    @Test
    fun tickingCheckboxesWritesTheAnswersAndReportsCompletion() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val question = SurveyQuestion(
            id = "q1",
            isRequire = true,
            type = SurveyQuestion.Type.CHECKBOX,
            options = listOf(SurveyQuestionOption(id = "a", label = "A"), SurveyQuestionOption(id = "b", label = "B"))
        )
        val reported = mutableListOf<Boolean>()
        val adapter = SurveyQuestionAdapter(listOf(question), 600, object : SurveyQuestionAdapter.OnAnswerChangedListener {
            override fun onAnswerChanged(answered: Boolean) { reported.add(answered) }
        })
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0) as SurveyQuestionAdapter.SurveyQuestionViewHolder
        adapter.onBindViewHolder(holder, 0)
        val boxes = holder.binding.layout.getChildAt(0) as LinearLayout

        (boxes.getChildAt(1) as CheckBox).isChecked = true
        (boxes.getChildAt(0) as CheckBox).isChecked = true
        assertEquals(listOf("b", "a"), adapter.getQuestion(0)!!.answers)
        assertEquals(true, reported.last())

        (boxes.getChildAt(1) as CheckBox).isChecked = false
        (boxes.getChildAt(0) as CheckBox).isChecked = false
        assertEquals(emptyList<String>(), adapter.getQuestion(0)!!.answers)
        assertEquals(false, reported.last())
    }
}
