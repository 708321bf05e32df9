package com.obvitix.transitia.model.preference

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.obvitix.transitia.model.`object`.prirenia.PopupAdsStat
import com.obvitix.transitia.model.`object`.utility.DecisionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.norvevik.g.maps.model.LatLng
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CurrentUserPreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun feedbackPromptStartsUnansweredAndKeepsTheAnswerAcrossInstances() {
        assertEquals(DecisionState.NONE, CurrentUserPreferences(context).decisionState)
        CurrentUserPreferences(context).decisionState = DecisionState.MAYBE_LATER
        assertEquals(DecisionState.MAYBE_LATER, CurrentUserPreferences(context).decisionState)
        assertEquals("MAYBE_LATER", context.getSharedPreferences("CurrentUserPreferences", Context.MODE_PRIVATE)
            .getString("KEY_DECISION_STATE", null))
    }

    @Test
    fun listsStartEmptyAndReadBackWhatWasSaved() {
        val preferences = CurrentUserPreferences(context)
        assertTrue(preferences.getViewedShortcutIds().isEmpty())
        assertTrue(preferences.popupAdsStats().isEmpty())

        preferences.setViewedShortcutIds(listOf(3, 7))
        preferences.savePopupAdsStats(listOf(PopupAdsStat(12, "ad-1", 1_700_000_000_000L)))
        val again = CurrentUserPreferences(context)
        assertEquals(listOf(3, 7), again.getViewedShortcutIds())
        assertEquals(listOf(PopupAdsStat(12, "ad-1", 1_700_000_000_000L)), again.popupAdsStats())
    }

    @Test
    fun lastMapPositionIsUnknownUntilANodeWasSelected() {
        val preferences = CurrentUserPreferences(context)
        assertNull(preferences.getLastLatLng())
        preferences.setLastSelectedNodeLocation(LatLng(13.7563, 100.5018))
        val last = CurrentUserPreferences(context).getLastLatLng()!!
        assertEquals(13.7563, last.latitude, 0.0)
        assertEquals(100.5018, last.longitude, 0.0)
    }

    @Test
    fun notificationAnswerAndPermissionAreOneFlag() {
        val preferences = CurrentUserPreferences(context)
        preferences.setNotificationAllowed(true)
        assertTrue(CurrentUserPreferences(context).isNotificationPermissionGranted())
    }
}
