/*
 * Robolectric tests drive the tutorial screen from a cold launch of Splash, and then the
 * permission screen the tutorial starts. Each next screen is found through the shadow
 * application's queue of started intents and built from that intent. The tests click views found
 * by position or id and idle the main looper so that posted work runs. A backend starts once per
 * class in the companion object and stops after all tests, and permission prompts are answered by
 * calling onRequestPermissionsResult with the last request the shadow recorded.
 */
package com.obvitix.transitia

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.listener.TutorialLauncher
import com.obvitix.transitia.model.preference.TutorialPreferences
import backend.TransitBackend
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * The tutorial Splash opens, through the permission screen (location, then notification), to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class TutorialFlowTest {

    @Before
    fun checkDeclaredScreens() = ColdStart.checkDeclaredScreens()

    @After
    fun forgetSingletons() = ColdStart.forgetProcessSingletons()

    @Test
    fun finishedTutorialAsksLocationThenNotificationThenOpensMain() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The intent that Splash started is kept so that the tutorial is built from it rather than
        // from a fresh intent.
        val toTutorial = ColdStart.launchSplash().started
        // Then offline, with notifications off: the tutorial hands on to the permission screen, which asks
        // location first.
        @Suppress("DEPRECATION")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Both device states are set before the tutorial is built, so they already hold when it
        // and the permission screen it starts are created.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)

        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, toTutorial).setup().get()
        // The content view's child at index 1 is taken as the button row, so a layout that
        // reorders these children breaks this cast or the clicks below.
        val buttons = (tutorial.contentView as ViewGroup).getChildAt(1) as ViewGroup
        val next = buttons.getChildAt(buttons.childCount - 1)
        // Clicking the row's last button as many times as the activity reports is expected to
        // finish the tutorial, as the next assertion checks.
        repeat(tutorial.h0()) { next.performClick() }

        assertTrue(tutorial.isFinishing)
        // Splash's launcher reads the flag the tutorial stored and no longer opens it.
        assertFalse(TutorialLauncher(app, TutorialPreferences(app)).isTutorialNeeded())
        // nextStartedActivity pops the oldest queued intent, so this is the first screen started
        // after the tutorial.
        val toPermission = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, toPermission.component?.className)

        val permission = Robolectric.buildActivity(PermissionActivity::class.java, toPermission).setup().get()
        val button = permission.findViewById<View>(R.id.permission_button)
        // The first click raises a prompt that is granted, and the second click raises the next
        // prompt, which is denied. This order matches the two extras asserted below.
        button.performClick()
        answerPermissionPrompt(permission, granted = true)
        button.performClick()
        answerPermissionPrompt(permission, granted = false)
        // Idling lets the work posted after the answers run, so that the main screen's start is
        // queued before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        // The extras are read with opposite defaults, so a missing extra fails one of these two
        // assertions instead of passing silently.
        assertTrue(toMain.getBooleanExtra("IS_LOCATION_PERMISSION_GRANTED_EXTRA_KEY", false))
        assertFalse(toMain.getBooleanExtra("IS_NOTIFICATION_PERMISSION_GRANTED_EXTRA_KEY", true))
        assertTrue(permission.isFinishing)
    }

    @Test
    fun onlineThePermissionScreenAlsoAsksLocationFirst() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val toTutorial = ColdStart.launchSplash().started
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, toTutorial).setup().get()
        val buttons = (tutorial.contentView as ViewGroup).getChildAt(1) as ViewGroup
        repeat(tutorial.h0()) { buttons.getChildAt(buttons.childCount - 1).performClick() }

        val permission = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        permission.findViewById<View>(R.id.permission_button).performClick()
        // Only one click is made, so the last recorded request must already include fine location.
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(permission).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun reopenedFromTheMenuTheTutorialClosesBackToItsCaller() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // As the drawer's "usage" item launches it.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The MENU source together with shouldOpenMainActivity set to false matches the drawer
        // launch this test covers.
        TutorialLauncher(caller, TutorialPreferences(app)).apply { source = TutorialLauncher.TutorialSource.MENU }
            .launch(shouldOpenMainActivity = false, intent = null)
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        val buttons = (tutorial.contentView as ViewGroup).getChildAt(1) as ViewGroup
        // Here the row's first button, not its last, is clicked, and the tutorial must finish on
        // that single click.
        buttons.getChildAt(0).performClick()

        assertTrue(tutorial.isFinishing)
        // Null means nothing was queued after the tutorial, so closing it starts no screen and
        // leaves the caller showing.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    companion object {
        /**
         * The backend is shared by every test in the class and is nullable, so stopBackend does
         * nothing if it never started.
         */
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

    /** Answers the system prompt the screen raised last, as the user would. */
    private fun answerPermissionPrompt(activity: Activity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        // Every requested permission gets the same answer, so a request for several permissions is
        // either wholly granted or wholly denied.
        val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { answer })
    }
}
