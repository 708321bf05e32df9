package com.obvitix.transitia.repository

import app.coroutines.CoroutineDispatchers
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.await
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterCategory
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentWrapper
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterFeedbackRequest
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterSubCategory
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import helpcenter.feedback.SubmitHelpCenterFeedbackUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The help center: categories of the system, a category's topics, a search, a topic's text and topic feedback. */
@RunWith(RobolectricTestRunner::class)
class HelpCenterTest {
    private lateinit var graph: AppGraph

    @Before
    fun setUp() {
        graph = AppGraph()
        graph.signIn("ann@example.com")
    }

    @After
    fun tearDown() {
        graph.stop()
    }

    private fun <T> resultOf(flow: Flow<app.usecase.Result<*, *>>): T = await {
        @Suppress("UNCHECKED_CAST")
        (flow.first { it !is app.usecase.Result.Loading } as app.usecase.Result.Success<*>).result as T
    }

    @Test
    fun browseReadAndSendFeedbackOnATopic() {
        val repository = graph.helpCenterRepository()
        val categories: List<HelpCenterCategory> = resultOf(repository.getSystems(1))
        assertEquals(listOf("app", "riverside"), categories.map { it.categoryId })

        val riverside: List<HelpCenterSubCategory> = resultOf(repository.getTopicsBySystems(null, "riverside", listOf(0, 1)))
        assertEquals(listOf("tickets" to listOf("ticket-refund")),
            riverside.map { it.subCategoryId to it.helpCenterTopicImplList.map { topic -> topic.topicId } })
        val found: List<HelpCenterSubCategory> = resultOf(repository.getTopicsBySystems("refund", null, listOf(0, 1)))
        assertEquals(listOf("ticket-refund"), found.flatMap { it.helpCenterTopicImplList.map { topic -> topic.topicId } })

        val topic: HelpCenterContentWrapper = resultOf(repository.getTopicDetail("riverside", "tickets", "ticket-refund"))
        assertEquals("Tickets", topic.getSubCategoryName())
        assertTrue(topic.getHelpCenterContent().sections!!.single().attributes.text!!.contains("full refund"))

        // The topic's feedback form, as sent through the feedback view model's use case.
        val sent = await {
            SubmitHelpCenterFeedbackUseCase(CoroutineDispatchers(), repository)
                .execute(HelpCenterFeedbackRequest("riverside", "tickets", feedbackDetail = "No refund yet", topicId = "ticket-refund"))
                .first { it !is usecase.Result.Loading }
        }
        assertEquals("feedback received (#1)", ((sent as usecase.Result.Success).result as StatResultV2).info)
    }
}
