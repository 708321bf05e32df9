/*
 * Checks how FeatureToggle.getState answers for a fan feature, given the system and user assigned
 * to it. Each test builds a new toggle, sets its system and user properties, and then reads a
 * feature's state. Only those two inputs change between the expected answers.
 */
package app.feature.toggle

import app.feature.FeatureFlags.Feature
import app.feature.FeatureFlags.FeatureState
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import org.junit.Assert.assertEquals
import org.junit.Test

/** The fan features' state for the selected system and the user (moves to src/test when the Node/Network cycle joins). */
class FeatureToggleTest {
    /**
     * Fan mode is carried only by modFlag: 0x10 for a fan-mode system and 0 otherwise. The other
     * System arguments stay the same in every test.
     */
    private fun system(fanMode: Boolean) = System(7, true).apply { modFlag = if (fanMode) 0x10 else 0 }

    /**
     * The arguments are fixed values. The tests only vary whether a user holds this
     * ActivatedZalnoLix or none.
     */
    private fun activatedFan() = ActivatedZalnoLix(
        "fan_monthly", "token", null, true, 0L, "THB", "P1M", null, false,
        null, "android", "phone", "ref", false, "android", "device-1", "phone"
    )

    @Test
    fun noSystemOrNoFanModeLeavesTheFeatureItsDefault() {
        val toggle = FeatureToggle()
        assertEquals(FeatureState.DEFAULT, toggle.getState(Feature.VEHICLE_ETA))
        toggle.system = system(fanMode = false)
        toggle.user = LoadingUser("a@b.c").apply { zalnoLix = activatedFan() }
        // Even a user holding an activated ActivatedZalnoLix stays at DEFAULT when the system is
        // not in fan mode, so the user alone never changes the state.
        assertEquals(FeatureState.DEFAULT, toggle.getState(Feature.VEHICLE_ETA))
    }

    @Test
    fun inAFanModeSystemOnlyALoggedInActivatedFanHasTheFeature() {
        val toggle = FeatureToggle()
        toggle.system = system(fanMode = true)
        // Three users are tried in turn: an AnonymousUser, a LoadingUser without a zalnoLix, and a
        // LoadingUser with an activated one. Only the last gives ENABLED.
        toggle.user = AnonymousUser()
        assertEquals(FeatureState.DISABLED, toggle.getState(Feature.HIDDEN_ROUTES))
        toggle.user = LoadingUser("a@b.c")
        assertEquals(FeatureState.DISABLED, toggle.getState(Feature.HIDDEN_ROUTES))
        toggle.user = LoadingUser("a@b.c").apply { zalnoLix = activatedFan() }
        assertEquals(FeatureState.ENABLED, toggle.getState(Feature.HIDDEN_ROUTES))
    }
}
