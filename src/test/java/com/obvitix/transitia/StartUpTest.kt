package com.obvitix.transitia

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import backend.TransitBackend
import com.google.gson.JsonParser
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.encapsulator.DirectionFromToEncapsulator
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Cold start through the real application and component up to SplashActivity's choice, or through a
 * tapped link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class StartUpTest {

    @Before
    fun bootsTheRealApplication() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("com.obvitix.transitia.BelbeViaApp", app.javaClass.name)
        ColdStart.checkDeclaredScreens()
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
            // Only the store page opens; neither the tutorial nor the main screen starts.
            assertEquals(Intent.ACTION_VIEW, result.started?.action)
            assertEquals("market", result.started?.data?.scheme)
            assertNull(ColdStart.nextStarted(Duration.ofSeconds(3)))
        } finally {
            rules.remove(rule)
        }
    }

    @Test
    fun directionLinkOpensTheDirectionScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("co.belbevia://link/direction?from=1,1,10&to=1,2,20"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // The system hands the tapped link to the activity whose intent filter takes it.
        val resolved = app.packageManager.resolveActivity(link, 0)?.activityInfo
        assertEquals(DeepLinkHandlerActivity::class.java.name, resolved?.name)

        val router = Robolectric.buildActivity(DeepLinkHandlerActivity::class.java,
            link.setClassName(app, resolved!!.name)).setup().get()

        assertTrue(router.isFinishing)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DirectionActivity::class.java.name, opened.component?.className)
        @Suppress("DEPRECATION")
        val fromTo = opened.getParcelableExtra<DirectionFromToEncapsulator>("ARG_DIRECTION_DATA_ENCAP")
        assertEquals(SystemLayerNodeId(1, 1, 10), fromTo?.fromSlnd)
        assertEquals(SystemLayerNodeId(1, 2, 20), fromTo?.toSlnd)
    }

    @Test
    fun theLinksOfTheRoutesReachTheLinkHandlerAndNoOthers() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        fun handlerOf(uri: String) = app.packageManager.resolveActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE), 0)?.activityInfo?.name
        for (uri in listOf("co.belbevia://link?sys=3", "co.belbevia://link/alert", "co.belbevia://link/announcement?syses=1&ancm_id=2",
                "co.belbevia://link/help_center", "co.belbevia://link/mode-shortcut?uuid=u", "co.belbevia://link/zalnolix",
                "https://services.belbevia.co/user/verify?t=1", "https://services.belbevia.co/user/chgpwd",
                "https://services.belbevia.co/m/d/l?c=x")) {
            assertEquals(uri, DeepLinkHandlerActivity::class.java.name, handlerOf(uri))
        }
        // Pages of the same host that no route opens stay with the browser.
        assertNull(handlerOf("https://services.belbevia.co/terms"))
        assertNull(handlerOf("co.belbevia://link/unknown"))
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
