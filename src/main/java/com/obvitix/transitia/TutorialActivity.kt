/*
 * Runs an onboarding tutorial: it builds five IntroSlide objects, passes them to V, reports
 * tutorial and per-page analytics, and then either continues into the app or calls a0(). onCreate
 * reads two intent extras: the source (SPLASH by default) and whether to continue to the main app.
 * The continue flag is also saved and restored with instance state. The actionListener object is
 * the hub: onResume calls onShow, the last-slide button calls onHide, the skip callback calls
 * onDisable, and onPause calls onEnable unless the tutorial has already ended. When continuing,
 * the app goes to MainActivity if location permission and notifications are both available, and to
 * PermissionActivity otherwise.
 */
package com.obvitix.transitia

import android.content.Intent
import android.os.Bundle
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.analytics.Analytics
import app.animation.ActivityAnimator
import com.heinrichreimersoftware.materialintro.view.FadeableViewPager
import com.obvitix.transitia.model.preference.TutorialPreferences
import app.core.util.ConnectivityChecker
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import javax.inject.Inject
import app.language.Language
import app.support.LocaleUtils
import app.notification.NotificationCenter
import slide.IntroSlide
import app.listener.ActionListener
import app.listener.TutorialAnalytics
import app.listener.TutorialLauncher
import app.async.setEdgeToEdge

@AndroidEntryPoint
class TutorialActivity : Hilt_TutorialActivity() {

    @Inject
    lateinit var eventManager: TutorialAnalytics

    @Inject
    lateinit var tutorialPreference: TutorialPreferences

    @Inject
    lateinit var analyticsLogger: Analytics

    @Inject
    lateinit var notificationCenter: NotificationCenter

    /**
     * Read from the intent in onCreate and restored in onRestoreInstanceState; when false, both
     * end paths call a0() instead of routing to another screen.
     */
    private var shouldOpenMainActivity = false
    /**
     * Stays SPLASH when no extra is given; it picks the boolean passed to endTutorial or
     * skipTutorial, the button text, and the suffix of the tracked screen name.
     */
    private var tutorialSource: TutorialLauncher.TutorialSource = TutorialLauncher.TutorialSource.SPLASH
    // Set once the listener has reported the end (finish or skip), so onPause does not report it again.
    private var tutorialEnded = false

    /**
     * Single place where tutorial lifecycle events turn into analytics, the presented flag and
     * navigation, so the finish and skip paths stay consistent.
     */
    private val actionListener: ActionListener = object : ActionListener {
        // Runs on every onResume, so each return to this screen opens a new tutorial session and
        // reports a page using i0().
        override fun onShow() {
            eventManager.startTutorial()
            eventManager.startPage(i0())
        }

        // Reached from the next button on its last-slide branch; tutorialEnded is set first so the
        // onPause caused by leaving does not report the end a second time.
        override fun onHide() {
            tutorialEnded = true
            tutorialPreference.setTutorialPresented(true)
            // The when covers both enum values, so the flag is true for SPLASH and false for MENU,
            // for example endTutorial(true) when launched from the splash screen.
            when (tutorialSource) {
                TutorialLauncher.TutorialSource.SPLASH -> eventManager.endTutorial(true)
                TutorialLauncher.TutorialSource.MENU -> eventManager.endTutorial(false)
            }
            if (shouldOpenMainActivity) {
                routeAfterTutorial()
            } else {
                a0()
            }
        }

        // Called only from onPause; it always passes false, whichever source started the tutorial.
        override fun onEnable() {
            eventManager.endTutorial(false)
        }

        // Skip path, triggered through the z0 callback; it matches onHide but logs a skip instead
        // of an end.
        override fun onDisable() {
            tutorialEnded = true
            tutorialPreference.setTutorialPresented(true)
            when (tutorialSource) {
                TutorialLauncher.TutorialSource.SPLASH -> eventManager.skipTutorial(true)
                TutorialLauncher.TutorialSource.MENU -> eventManager.skipTutorial(false)
            }
            if (shouldOpenMainActivity) {
                routeAfterTutorial()
            } else {
                a0()
            }
        }
    }

    /**
     * Copies the launching intent's data URI and action, so whatever opened this screen is passed
     * on to MainActivity.
     */
    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java).apply {
            data = intent.data
            action = intent.action
        })
        ActivityAnimator.animateOpen(this)
        a0()
    }

    // Opens the main screen when both checks pass, otherwise the permission screen.
    private fun routeAfterTutorial() {
        val hasLocationPermission = ConnectivityChecker.hasLocationPermission(this)
        // Both must hold; a missing location permission or disabled notifications sends the user
        // to the permission screen instead of the main one.
        val notificationsEnabled = notificationCenter.areNotificationsEnabled(null)

        if (hasLocationPermission && notificationsEnabled) {
            openMainActivity()
        } else {
            openPermissionActivity()
        }
    }

    /**
     * Same forwarding as openMainActivity, used when either check in routeAfterTutorial fails.
     */
    private fun openPermissionActivity() {
        startActivity(Intent(this, PermissionActivity::class.java).apply {
            data = intent.data
            action = intent.action
        })
        ActivityAnimator.animateOpen(this)
        a0()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setEdgeToEdge()

        contentView.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding() }
        }

        // valueOf throws IllegalArgumentException if the extra is not exactly SPLASH or MENU; a
        // missing extra or null intent falls back to SPLASH.
        tutorialSource = intent?.getStringExtra(
            "intentExtraTutorialSource"
        )
            ?.let { TutorialLauncher.TutorialSource.valueOf(it) }
            ?: TutorialLauncher.TutorialSource.SPLASH

        // This must stay below the source read and above A0, because the button text below depends
        // on tutorialSource.
        shouldOpenMainActivity = intent?.getBooleanExtra(
            "intentExtraShouldOpenMainActivity",
            false
        ) ?: false

        // Intro pager setup
        L0(FastOutSlowInInterpolator())
        K0(300)
        I0(R.font.tutorial_font)
        y0(true)
        G0(true)
        D0(true)
        x0(1)
        E0(2)
        C0(2)
        N0(R.color.tutorial_primary)
        B0(R.color.tutorial_text_secondary)
        H0(R.color.tutorial_text_primary)
        w0(R.color.tutorial_secondary)
        // SPLASH uses tutorial_button_splash and MENU uses tutorial_button_menu.
        A0(if (tutorialSource == TutorialLauncher.TutorialSource.SPLASH) R.string.tutorial_button_splash else R.string.tutorial_button_menu)

        // Skips the tutorial
        z0 { actionListener.onDisable() }

        // Advances to the next slide, or ends the tutorial on the last one
        F0 {
            if (i0() == h0() - 1) {
                actionListener.onHide()
            } else {
                p0()
            }
        }

        // Only page selection matters here: it closes the analytics of the previous page before
        // opening the newly selected position, and scroll callbacks are ignored.
        U(object : FadeableViewPager.b_2 {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                eventManager.endPage()
                eventManager.startPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })

        // Only the Thai app locale switches slides two to five to their _th images; slide one uses
        // the same image in every locale.
        val thai = LocaleUtils.getAppLocale(this) == Language.THAI
        val slideOne = IntroSlide.Builder()
            .headerResId(R.string.tutorial_title_1)
            .footerResId(R.font.tutorial_font)
            .skipButtonBackgroundColorResId(R.color.tutorial_text_primary)
            .sloganResId(R.string.tutorial_description_1)
            .descriptionResId(R.font.tutorial_font)
            .backgroundColorResId(R.color.tutorial_text_secondary)
            .imageDrawable(R.drawable.tutorial_image_1)
            .skipButtonTextColorResId(R.color.tutorial_accent)
            .skipButtonUpperCase(R.color.tutorial_text_primary)
            .build()

        val slideTwo = IntroSlide.Builder()
            .headerResId(R.string.tutorial_title_2)
            .footerResId(R.font.tutorial_font)
            .skipButtonBackgroundColorResId(R.color.tutorial_text_primary)
            .sloganResId(R.string.tutorial_description_2)
            .descriptionResId(R.font.tutorial_font)
            .backgroundColorResId(R.color.tutorial_text_secondary)
            .imageDrawable(if (thai) R.drawable.tutorial_image_2_th else R.drawable.tutorial_image_2)
            .skipButtonTextColorResId(R.color.tutorial_accent)
            .skipButtonUpperCase(R.color.tutorial_text_primary)
            .build()

        val slideThree = IntroSlide.Builder()
            .headerResId(R.string.tutorial_title_3)
            .footerResId(R.font.tutorial_font)
            .skipButtonBackgroundColorResId(R.color.tutorial_text_primary)
            .sloganResId(R.string.tutorial_description_3)
            .descriptionResId(R.font.tutorial_font)
            .backgroundColorResId(R.color.tutorial_text_secondary)
            .imageDrawable(if (thai) R.drawable.tutorial_image_3_th else R.drawable.tutorial_image_3)
            .skipButtonTextColorResId(R.color.tutorial_accent)
            .skipButtonUpperCase(R.color.tutorial_text_primary)
            .build()

        val slideFour = IntroSlide.Builder()
            .headerResId(R.string.tutorial_title_4)
            .footerResId(R.font.tutorial_font)
            .skipButtonBackgroundColorResId(R.color.tutorial_text_primary)
            .sloganResId(R.string.tutorial_description_4)
            .descriptionResId(R.font.tutorial_font)
            .backgroundColorResId(R.color.tutorial_text_secondary)
            .imageDrawable(if (thai) R.drawable.tutorial_image_4_th else R.drawable.tutorial_image_4)
            .skipButtonTextColorResId(R.color.tutorial_accent)
            .skipButtonUpperCase(R.color.tutorial_text_primary)
            .build()

        val slideFive = IntroSlide.Builder()
            .headerResId(R.string.tutorial_title_5)
            .footerResId(R.font.tutorial_font)
            .skipButtonBackgroundColorResId(R.color.tutorial_text_primary)
            .sloganResId(R.string.tutorial_description_5)
            .descriptionResId(R.font.tutorial_font)
            .backgroundColorResId(R.color.tutorial_text_secondary)
            .imageDrawable(if (thai) R.drawable.tutorial_image_5_th else R.drawable.tutorial_image_5)
            .skipButtonTextColorResId(R.color.tutorial_accent)
            .skipButtonUpperCase(R.color.tutorial_text_primary)
            .build()

        V(slideOne)
        V(slideTwo)
        V(slideThree)
        V(slideFour)
        V(slideFive)
    }

    override fun onPause() {
        super.onPause()
        // Pausing ends the tutorial session for analytics unless the listener already reported
        // the end; onResume starts a new one, so leaving and returning yields two sessions.
        if (!tutorialEnded) {
            actionListener.onEnable()
        }
    }

    /**
     * Only the continue flag needs restoring, since onCreate re-reads tutorialSource from the
     * intent on recreation.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        shouldOpenMainActivity = savedInstanceState.getBoolean(
            "intentExtraShouldOpenMainActivity",
            false
        )
    }

    /**
     * onShow runs before screen tracking. The name has the form "TutorialActivity [Ref:MENU]" and
     * is sent along with the plain class name.
     */
    override fun onResume() {
        super.onResume()
        actionListener.onShow()
        val screenName = buildString {
            append(this@TutorialActivity::class.java.simpleName + " [Ref:")
            append(tutorialSource.name)
            append("]")
        }
        analyticsLogger.trackScreenView(
            screenName,
            this@TutorialActivity::class.java.simpleName
        )
    }

    /**
     * Uses the same key string as the intent extra, so onRestoreInstanceState reads it back under
     * that name.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            "intentExtraShouldOpenMainActivity",
            shouldOpenMainActivity
        )
    }

    companion object
}
