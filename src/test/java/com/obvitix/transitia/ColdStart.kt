package com.obvitix.transitia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import app.network.ApiConfig
import backend.TransitBackend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Drives a cold start under Robolectric: the backend stand-in runs, the app's base URL points at it,
 * SplashActivity is launched as the launcher launches it and the main looper is run until Splash
 * starts the next screen (or gives up).
 */
object ColdStart {
    const val SPLASH = "com.obvitix.transitia.SplashActivity"

    /** The backend stand-in's data file, to be changed by a test before [startBackend]. */
    fun backendData(): JsonObject =
        JsonParser.parseString(File("stubs/backend/transit-data.json").readText()).asJsonObject

    fun startBackend(data: JsonObject = backendData()): TransitBackend =
        TransitBackend(data).also { ApiConfig.baseUrl = it.start(0) }

    fun isInBuild(className: String): Boolean =
        try {
            Class.forName(className); true
        } catch (e: ClassNotFoundException) {
            false
        }

    class Result(val splash: Activity, val started: Intent?)

    /** Launches SplashActivity and waits (up to [timeout]) for the intent of the screen it opens. */
    fun launchSplash(timeout: Duration = Duration.ofSeconds(20)): Result {
        @Suppress("UNCHECKED_CAST")
        val splashClass = Class.forName(SPLASH) as Class<Activity>
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(splashClass, launcher).setup().get()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val end = System.nanoTime() + timeout.toNanos()
        var started: Intent? = null
        while (started == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            started = shadowOf(app).nextStartedActivity
            if (started == null) Thread.sleep(20)
        }
        return Result(splash, started)
    }

    /**
     * Robolectric builds a new application for every test in the same class loader; BelbeViaApp
     * installs Picasso's process-wide instance, which may be set once per process, and the auth
     * client's process-wide ViaAuthObj, whose stored session belongs to the test's own backend.
     */
    fun forgetProcessSingletons() {
        com.squareup.picasso.Picasso::class.java.getDeclaredField("singleton").apply {
            isAccessible = true
            set(null, null)
        }
        io.belbevia.viaauth.AuthInterceptors::class.java.getDeclaredField("instance").apply {
            isAccessible = true
            set(null, null)
        }
    }

    /** The texts of the visible text views under [root], in layout order. */
    fun visibleTexts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && !v.text.isNullOrBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return texts
    }
}
