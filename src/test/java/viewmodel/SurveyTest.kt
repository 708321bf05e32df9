/*
 * Robolectric tests of the survey screen's view model on an AppGraph. setUp signs a user in,
 * chooses system 1 and waits until that system shows in the session's announcement ids before it
 * builds the view model. A forever observer counts each value the surveys state delivers.
 * openSurveys starts a refresh and waits for that count to grow, so each call returns a list that
 * arrived after the call. The tests check that a completed submission drops the survey, and that
 * the list keeps the page left and follows the chosen area.
 */
package viewmodel

import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.await
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.data.SessionManager
import com.obvitix.transitia.model.`object`.survey.SurveyAnswers
import com.obvitix.transitia.model.`object`.survey.SurveyAnswersRequest
import com.obvitix.transitia.model.`object`.survey.SurveyResponse
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Answering a survey: the survey screen's view model lists the open surveys and sends the answers. */
@RunWith(RobolectricTestRunner::class)
class SurveyTest {
    private lateinit var graph: AppGraph
    private lateinit var viewModel: SurveyViewModel
    /**
     * openSurveys reads this count before a refresh and waits until it rises, which shows that a
     * new list has arrived.
     */
    private var listsShown = 0

    @Before
    fun setUp() {
        graph = AppGraph()
        graph.signIn("ann@example.com")
        // Riverside City Bus is the chosen system.
        SessionManager.currentSystemId = 1
        waitFor { 1 in SessionManager.currentAnnouncementSystemIdsFlow.value }
        viewModel = graph.viewModel(SurveyViewModel::class.java)
        viewModel.getSurveysState().observeForever { listsShown++ }
    }

    @After
    fun tearDown() {
        // The chosen system is kept on SessionManager rather than in the graph, so it is cleared
        // here; otherwise the next test would start with system 1 already chosen.
        SessionManager.currentSystemId = null
        graph.stop()
    }

    @Suppress("UNCHECKED_CAST")
    private fun openSurveys(): List<SurveyResponse> {
        val before = listsShown
        viewModel.refreshSurveys(true)
        waitFor { listsShown > before }
        return (viewModel.getSurveysState().value as List<SurveyResponse>).toList()
    }

    @Test
    fun aCompletedSurveyIsNoLongerOffered() {
        assertEquals(listOf("sv-1"), openSurveys().map { it.surveyId })

        // The last page's forward button: every question's answers, marked complete.
        val answers = SurveyAnswersRequest(
            listOf(SurveyAnswers("q1", listOf("weekly"), listOf(emptyList())), SurveyAnswers("q2", listOf("Earlier buses"), listOf(emptyList()))),
            true
        )
        // Loading values are skipped, so the first other value is the outcome of the submission.
        val sent = await { viewModel.submitAnswers("sv-1", answers).first { it !is app.usecase.Result.Loading } }
        assertTrue(sent is app.usecase.Result.Success)

        assertEquals(emptyList<SurveyResponse>(), openSurveys())
    }

    @Test
    fun theSurveyResumesAtThePageLeftAndFollowsTheChosenArea() {
        // Leaving on the second page keeps that page for the next time.
        viewModel.loadSurveyPage("sv-1", 1)
        // Each check refreshes the list, and single throws unless exactly one survey is open.
        waitFor { openSurveys().single().currentQuestion == 1 }

        // The survey runs in Downtown and Riverside only.
        viewModel.setSelectedArea(Area(id = 2))
        assertEquals(listOf("sv-1"), openSurveys().map { it.surveyId })
        viewModel.setSelectedArea(Area(id = 3))
        assertEquals(emptyList<SurveyResponse>(), openSurveys())
    }
}
