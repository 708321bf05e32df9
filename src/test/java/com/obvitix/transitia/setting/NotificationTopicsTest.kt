package com.obvitix.transitia.setting

import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.waitFor
import io.belbevia.viaauth.InternalNetwork
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → Notifications: the announcement topics and the user's choice of them. */
@RunWith(RobolectricTestRunner::class)
class NotificationTopicsTest {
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

    /** The screen's view model once its list has arrived: topic id to enabled. */
    private fun openScreen(): Pair<AnnouncementChannelsViewModel, Map<String?, Boolean>> {
        val viewModel = graph.viewModel(AnnouncementChannelsViewModel::class.java)
        waitFor { viewModel.channels.value.isNotEmpty() }
        return viewModel to viewModel.channels.value.associate { it.topicId to it.isEnabled }
    }

    /** Turns promotions on as a tap in the list does and leaves the screen (notifyIfClicked). */
    private fun turnOnPromotions(viewModel: AnnouncementChannelsViewModel) {
        val items = viewModel.channels.value
        items.single { it.topicId == "promo" }.apply { isEnabled = true; isClicked = true }
        var closed = false
        viewModel.updateChannels(items) { closed = true }
        waitFor { closed }
    }

    @Test
    fun aTopicTurnedOnStaysOnWhenTheScreenOpensAgain() {
        val (viewModel, before) = openScreen()
        assertEquals(mapOf("service" to true, "promo" to false), before)

        turnOnPromotions(viewModel)

        assertEquals(mapOf("service" to true, "promo" to true), openScreen().second)
    }

    @Test
    fun whenTheListCannotBeLoadedTheScreenShowsTheTopicsAsLastSaved() {
        turnOnPromotions(openScreen().first)
        // The session has ended: the server refuses the list.
        InternalNetwork.setSessionToken(null)

        val offline = graph.viewModel(AnnouncementChannelsViewModel::class.java)
        waitFor { offline.channels.value.isNotEmpty() }
        assertEquals(mapOf("service" to true, "promo" to true), offline.channels.value.associate { it.topicId to it.isEnabled })
    }
}
