package com.obvitix.transitia

import android.app.Application
import android.content.Intent
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import backend.TransitBackend
import com.google.gson.JsonParser
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Cold start through the real application and component up to SplashActivity's choice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class StartUpTest {

    @Before
    fun bootsTheRealApplication() {
        assertEquals("com.obvitix.transitia.BelbeViaApp",
            ApplicationProvider.getApplicationContext<Application>().javaClass.name)
    }

    @After
    fun forgetSingletons() = ColdStart.forgetProcessSingletons()

    @Test
    fun newInstallOpensTheTutorial() {
        val started = ColdStart.launchSplash().started
        assertEquals("com.obvitix.transitia.TutorialActivity", started?.component?.className)
    }

    @Test
    fun returningUserOpensMain() {
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
            .edit().putBoolean("tutorialFirstPresented2", true).commit()
        val started = ColdStart.launchSplash().started
        assertEquals("com.obvitix.transitia.MainActivity", started?.component?.className)
    }

    @Test
    fun tooOldVersionStopsTheStart() {
        // Added to the running backend's data: the application (and its Retrofit base URL) is built
        // before a test starts, so a backend started here would never be asked.
        val rules = backendData.getAsJsonArray("feature_updates")
        val rule = JsonParser.parseString(
            """{"os": 2, "feature_id": 0, "feature_name": "application", "app_version": 900,
               "min_sdk_version": 0, "max_sdk_version": null, "priority": 2}""")
        rules.add(rule)
        try {
            val result = ColdStart.launchSplash()
            // Only the app's store page opens; neither the tutorial nor the main screen starts.
            assertEquals(Intent.ACTION_VIEW, result.started?.action)
            assertEquals("market://details?id=com.obvitix.transitia", result.started?.dataString)
            assertNull(ColdStart.nextStarted(Duration.ofSeconds(3)))
        } finally {
            rules.remove(rule)
        }
    }

    companion object {
        private var backend: TransitBackend? = null
        private val backendData = ColdStart.backendData()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = ColdStart.startBackend(backendData)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
        }
    }
}
