/*
 * Shows the splash screen, waits one second, then starts an update through the update checker or
 * asks the view model to poll for app updates. The view model's update flow shows or hides the
 * bottom bar. Each value from its onboarding flow sets the onboarding flag and starts routing: the
 * launch extras are resolved into a push-tap intent, a Firebase dynamic link lookup runs, and when
 * that lookup ends the activity opens the tutorial, onboarding, the tap intent or the main screen,
 * then finishes. A found deep link is handed on through AddSystemState.pendingDeepLink.
 */
package com.obvitix.transitia

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.animation.ActivityAnimator
import app.viewbinding.viewBinding
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.obvitix.transitia.databinding.ActivitySplashBinding
import com.obvitix.transitia.model.`object`.system.AddSystemState
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.preference.AdSizeFactory
import com.obvitix.transitia.model.preference.OnboardingPreferences
import com.obvitix.transitia.ui.onboarding.activity.OnboardingActivity
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale
import logging.Logger
import app.notification.PushMessageHandler
import app.ui.extensions.setLightStatusBars
import app.listener.TutorialLauncher
import update.UpdateChecker
import update.UpdateListener
import app.async.setEdgeToEdge
import app.async.showAlertDialog
import app.transit.viewmodel.SplashViewModel

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity(R.layout.activity_splash) {

    /**
     * The layout is inflated from the constructor's layout id, so the binding is attached to the
     * first child of the content frame.
     */
    private val binding: ActivitySplashBinding by viewBinding {
        ActivitySplashBinding.bind(it.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
    }
    private val viewModel: SplashViewModel by viewModels()

    @Inject
    lateinit var tutorialManager: TutorialLauncher

    @Inject
    lateinit var updateChecker: UpdateChecker

    @Inject
    lateinit var xcmServiceHandler: PushMessageHandler

    @Inject
    lateinit var onboardingPreferences: OnboardingPreferences

    // Latest value emitted by the view model's onboarding flow
    private var navigationHandled = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val content = binding.root
        // Pads the root by the navigation bar inset so the bottom bar stays clear of it when drawn
        // edge to edge.
        content.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }

        setEdgeToEdge()
        setLightStatusBars(false)

        applyDefaultLocale()

        observeStates()

        // When the checker reports ready, update polling moves to the view model; when it fails, a
        // one-button dialog lets the user call retry on the checker.
        updateChecker.setListener(object : UpdateListener {
            override fun onStart() {
            }

            override fun onStop() {

            }

            override fun onReady() {
                viewModel.pollAppUpdates()
            }

            override fun onFailed(result: UpdateChecker.Result?) {
                val dialogProps = DialogProperties(
                    dialogType = DialogProperties.DialogType.ONE_BUTTON,
                    title = "Failed to connect",
                    description = "Please check your internet and try again.",
                    positiveTextButton = "Retry"
                )
                showAlertDialog(dialogProps, positiveListener = { _ ->
                    updateChecker.retry()
                })
            }

            override fun onUpdateAvailable(result: UpdateChecker.Result?) {

            }

            override fun onUpdateNotAvailable(result: UpdateChecker.Result?) {

            }

        })

        // Runs in lifecycleScope, so it is cancelled if the activity is destroyed during the
        // one-second delay.
        lifecycleScope.launch {
            delay(1000)
            if (updateChecker.isAvailable()) {
                updateChecker.startUpdate()
            } else {
                viewModel.pollAppUpdates()
            }
        }
    }

    override fun onDestroy() {
        // Detaches the anonymous listener, which captures this activity, before the activity is
        // torn down.
        updateChecker.setListener(null)
        super.onDestroy()
    }

    private fun observeStates() {
        lifecycleScope.launch {
            // Collection stops below STARTED and resumes on return, and every value collected runs
            // the code below.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.appUpdateFlow.collect { showSplash ->
                    binding.bottomBar.visibility = if (showSplash) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.onboardingFlow.collect { showOnBoarding ->
                    navigationHandled = showOnBoarding

                    resolveIntentAndNavigate()
                }
            }
        }
    }

    private fun resolveIntentAndNavigate() {
        // With no launch intent, routing runs at once with no tap intent.
        getIntent()?.let { intent ->

            val xcmIntent = intent.extras?.let { bundle ->
                xcmServiceHandler.resolveTapIntent(bundle)
            }

            // Navigation continues once the dynamic link lookup has finished
            val clientDynamicLink = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            // These listeners are registered with this activity, so Play services removes them
            // when the activity stops. A null result means the intent carried no dynamic link, so
            // the plain intent is checked for a deep link instead.
            clientDynamicLink.addOnSuccessListener(this) { pendingDynamicLinkData ->
                if (pendingDynamicLinkData != null) {
                    AddSystemState.pendingDeepLink = pendingDynamicLinkData.link
                } else {
                    handleDeepLink(intent)
                }

                // The push-tap intent is passed on whether or not a deep link was found.
                navigateWithIntent(xcmIntent)
            }.addOnFailureListener(this) { e ->
                Logger.i(e)
                // On a failed lookup the error is logged and routing goes on as if no dynamic link
                // was present.
                handleDeepLink(intent)

                navigateWithIntent(xcmIntent)
            }

            // Returns here so routing waits for the asynchronous lookup instead of running twice.
            return
        }

        navigateWithIntent(null)
    }

    private fun navigateWithIntent(nextActivityIntent: Intent?) {
        // The tutorial is tried only when the onboarding flow gave false; if it launches, the
        // splash simply finishes.
        if (!navigationHandled && tutorialManager.tryLaunch(intent)) {
            finish()
            return
        }

        // Onboarding needs both a true flow value and the preference saying it has not yet been
        // shown.
        if (navigationHandled && !onboardingPreferences.isObdAlreadyPresented) {
            openOnboarding()
        } else if (nextActivityIntent != null) {
            // Starts MainActivity as a fresh task stack with the tap intent's data and action,
            // then starts the tap intent on top of it.
            TaskStackBuilder.create(this)
                .addNextIntent(Intent(this, MainActivity::class.java).apply {
                    data = nextActivityIntent.data
                    action = nextActivityIntent.action
                })
                .startActivities()
            startActivity(nextActivityIntent)
            ActivityAnimator.animateOpen(this)
            finish()
        } else {
            openMain()
        }
    }

    private fun handleDeepLink(intent: Intent) {
        // For example, action "addsystem" with a data URI stores that URI; any other action, or
        // null data, leaves the pending link unchanged.
        if (intent.action != "addsystem" || intent.data == null) return

        AddSystemState.pendingDeepLink = intent.data
    }

    private fun openMain() {
        // Forwards the launch intent's data and action so MainActivity sees the same request.
        val intent = Intent(this, MainActivity::class.java)
        intent.apply {
            data = getIntent().data
            action = getIntent().action
        }
        startActivity(intent)
        ActivityAnimator.animateOpen(this)
        finish()
    }

    companion object

    private fun openOnboarding() {
        // Forwards the launch data and action in the same way as openMain.
        val intent = Intent(this, OnboardingActivity::class.java)
        intent.apply {
            data = getIntent().data
            action = getIntent().action
        }
        startActivity(intent)
        ActivityAnimator.animateOpen(this)
        finish()
    }

    private fun applyDefaultLocale() {
        val languagePreferences = AdSizeFactory(this)
        val langSource = languagePreferences.languageSource
        val isOnBoardingPresented = onboardingPreferences.isObdAlreadyPresented
        // Applies a locale only when languageSource is 0 and onboarding was already shown. The
        // first application locale is used; if that list is empty, get(0) yields null and the
        // system default locale is applied.
        if (langSource == 0 && isOnBoardingPresented) {
            val defaultLocale = AppCompatDelegate.getApplicationLocales()[0]
            defaultLocale?.let {
                this.setAppLocale(defaultLocale)
            } ?: this.setAppLocale(Locale.getDefault())
        }
    }
}
