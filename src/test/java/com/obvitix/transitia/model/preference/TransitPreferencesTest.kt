package com.obvitix.transitia.model.preference

import android.content.Context
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransitPreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun pairNetworksShowByDefaultAndTheOtherSwitchesAreOff() {
        val preferences = TransitPreferences(context)
        assertTrue(preferences.isShowPairNetwork)
        assertFalse(preferences.isVehicleEta)
        assertFalse(preferences.isMainMapTraffic)
        assertFalse(preferences.isShowAllBusLarge)
    }

    @Test
    fun switchesLiveInTheDefaultPreferencesUnderTheSettingsScreenKeys() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("enableShowPairNetworkV2", false)
            .putBoolean("enableVehicleEta", true)
            .commit()
        val preferences = TransitPreferences(context)
        assertFalse(preferences.isShowPairNetwork)
        assertTrue(preferences.isVehicleEta)

        preferences.setMainMapTraffic(true)
        assertEquals(true, PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_open_main_map_traffic_setting", false))
    }
}
