package com.obvitix.transitia

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.TransitBackend
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Starts the program (not a test; run it with `mvn -q test -Dtest=StartProgram`): with the backend
 * stand-in running, Robolectric boots the application named in the manifest, launches SplashActivity,
 * follows it to the screen it opens and prints that screen with its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class, shadows = [DeviceConnectivityManager::class])
class StartProgram {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        say("application: ${app.javaClass.name}")
        if (!ColdStart.isInBuild(ColdStart.SPLASH)) {
            say("SplashActivity is not in the build yet (build/out-of-build.txt)")
            return
        }
        val result = ColdStart.launchSplash()
        say("SplashActivity shows: ${ColdStart.visibleTexts(result.splash.window.decorView)}")
        val next = result.started
        if (next == null) {
            say("SplashActivity opened no screen" + if (result.splash.isFinishing) " and finished" else "")
            return
        }
        val target = next.component?.className ?: next.toUri(0)
        if (next.component == null || !ColdStart.isInBuild(target)) {
            say("SplashActivity starts $target (not in the build yet): $next")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(target) as Class<Activity>, next).setup().get()
        say("shows $target: ${ColdStart.visibleTexts(screen.window.decorView)}")
    }

    private fun say(line: String) = System.out.println("[start] $line")

    companion object {
        private var backend: TransitBackend? = null

        // Before Robolectric creates the application, whose onCreate already calls the backend.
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
