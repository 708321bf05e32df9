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
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Cold start through the real application and component up to SplashActivity's choice. Skipped
 * while SplashActivity has not joined the build (build/out-of-build.txt, P14-shell).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class StartUpTest {

    @Before
    fun splashInBuild() {
        assumeTrue(ColdStart.isInBuild(ColdStart.SPLASH))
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

    @Ignore("open fault: Splash still opens the main screen when the backend marks this version too old (issue 9)")
    @Test
    fun tooOldVersionStopsTheStart() {
        val data = ColdStart.backendData()
        data.getAsJsonArray("feature_updates").add(JsonParser.parseString(
            """{"os": 2, "feature_id": 0, "feature_name": "application", "app_version": 900,
               "min_sdk_version": 0, "max_sdk_version": null, "priority": 2}"""))
        val gated = ColdStart.startBackend(data)
        try {
            val result = ColdStart.launchSplash()
            // Only the store page opens; neither the tutorial nor the main screen starts.
            assertEquals(Intent.ACTION_VIEW, result.started?.action)
            assertEquals("market", result.started?.data?.scheme)
        } finally {
            gated.stop()
            backend?.let { app.network.ApiConfig.baseUrl = it.baseUrl() }
        }
    }

    companion object {
        private var backend: TransitBackend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
        }
    }
}
