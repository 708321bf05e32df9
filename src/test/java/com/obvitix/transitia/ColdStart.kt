package com.obvitix.transitia

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import app.network.ApiConfig
import app.network.TransitApiClient
import backend.TransitBackend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.belbevia.viaauth.AuthInterceptors
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Modifier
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
        TransitBackend(data).also {
            ApiConfig.baseUrl = it.start(0)
            ApiConfig.systemUrl = ApiConfig.baseUrl + "/bus/systems/default"
            // The connectivity checks probe this machine: the stand-in's port answers as the internet would.
            ApiConfig.probeHosts = listOf("127.0.0.1")
            ApiConfig.probePort = java.net.URI(ApiConfig.baseUrl).port
            forgetApiClients()
        }

    /**
     * TransitApiClient keeps its Retrofit services, and AuthInterceptors the auth client, in static fields
     * made on first use with the base URL of that time; they outlive a test class and its backend.
     */
    fun forgetApiClients() {
        for (field in TransitApiClient::class.java.declaredFields) {
            if (!Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) continue
            field.isAccessible = true
            field.set(null, null)
        }
        AuthInterceptors::class.java.getDeclaredField("instance").apply {
            isAccessible = true
            set(null, null)
        }
    }

    fun isInBuild(className: String): Boolean =
        try {
            Class.forName(className); true
        } catch (e: ClassNotFoundException) {
            false
        }

    /**
     * As on a device, only the screens the manifest declares start; beside them the device has the system's
     * permission prompt and a store app that takes store links.
     */
    fun checkDeclaredScreens() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).checkActivities(true)
        fun deviceScreen(component: ComponentName, filter: IntentFilter) = shadowOf(app.packageManager).run {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        deviceScreen(ComponentName(app.packageManager.permissionControllerPackageName, "GrantPermissionsActivity"),
            IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS))
        deviceScreen(ComponentName("com.android.vending", "Details"),
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") })
    }

    /** The user let the app use the device's location on an earlier run: the map does not ask again. */
    fun locationAllowed() = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)

    class Result(val splash: Activity, val started: Intent?)

    /** Launches SplashActivity and waits (up to [timeout]) for the intent of the screen it opens. */
    fun launchSplash(timeout: Duration = Duration.ofSeconds(20)): Result {
        @Suppress("UNCHECKED_CAST")
        val splashClass = Class.forName(SPLASH) as Class<Activity>
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(splashClass, launcher).setup().get()
        return Result(splash, nextStarted(timeout))
    }

    /** Runs the main looper until a screen is started (its intent) or [timeout] has passed (null). */
    fun nextStarted(timeout: Duration): Intent? {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val end = System.nanoTime() + timeout.toNanos()
        var started: Intent? = null
        while (started == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            started = shadowOf(app).nextStartedActivity
            if (started == null) Thread.sleep(20)
        }
        return started
    }

    /**
     * Robolectric builds a new application for every test in the same class loader; BelbeViaApp
     * installs Picasso's process-wide instance, which may be set once per process, and its auth client,
     * which would keep the first application's context.
     */
    fun forgetProcessSingletons() {
        com.squareup.picasso.Picasso::class.java.getDeclaredField("singleton").apply {
            isAccessible = true
            set(null, null)
        }
        // The announcement poll fetches only what changed since this process's last fetch; each test's store is new.
        com.obvitix.transitia.model.`object`.data.SessionManager.lastAnnouncementFetchingInstant.clear()
        forgetApiClients()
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
