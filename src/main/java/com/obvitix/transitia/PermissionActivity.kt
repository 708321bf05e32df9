/*
 * Walks the user through a location rationale and then a notification rationale, then starts
 * MainActivity with both results as extras. permissionType records the current step so the single
 * button requests the right permission. Each rationale fades in and auto-requests its permission
 * after 4 seconds unless a click cancels the pending job first. The grant flags default to true,
 * so a step that is skipped counts as granted. A location result leads either to the notification
 * step or straight to MainActivity, while a notification result always ends in navigateToMain,
 * which finishes this activity.
 */
package com.obvitix.transitia

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.animation.ActivityAnimator
import com.obvitix.transitia.databinding.ActivityPermissionBinding
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.notification.PermissionRequester
import app.view.ViewColorUtils
import app.core.util.ConnectivityChecker

@AndroidEntryPoint
class PermissionActivity : Hilt_PermissionActivity() {

    companion object {
    }

    @Inject
    lateinit var currentUserPreferences: CurrentUserPreferences

    enum class PermissionType {
        LOCATION, NOTIFICATION
    }

    private lateinit var binding: ActivityPermissionBinding
    /**
     * Starts as LOCATION and is overwritten by each show…Rationale call, which is how
     * onContinueClicked knows which request to send.
     */
    private var permissionType: PermissionType = PermissionType.LOCATION

    /**
     * Each holds the delayed auto-request of its step so that a button click can cancel it.
     */
    private var locationJob: Job? = null
    private var notificationJob: Job? = null

    /**
     * Both stay true unless a permission callback reports otherwise, e.g. when location is already
     * held at start, locationGranted is never set and MainActivity receives true.
     */
    private var locationGranted = true
    private var notificationGranted = true

    override fun getContentLayout(): View {
        if (!this::binding.isInitialized) {
            binding = ActivityPermissionBinding.inflate(layoutInflater)
        }
        return binding.root
    }

    override fun showsConnectionBanner(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This relies on getContentLayout having initialized binding before this point; otherwise
        // the lateinit access throws.
        val rootView = binding.root
        rootView.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }
        // Without location permission the location rationale is shown; with it, location is skipped
        // and only notification is asked, and if that is already allowed MainActivity opens at once.
        if (!ConnectivityChecker.hasLocationPermission(this)) {
            showLocationRationale()
        } else {
            if (!notificationChecker.isNotificationAllowed()) {
                showNotificationRationale()
            } else {
                navigateToMain(locationGranted, notificationGranted)
            }
        }
        binding.button.setOnClickListener { onContinueClicked(it) }
    }

    private fun showLocationRationale() {
        permissionType = PermissionType.LOCATION

        // Text + image
        binding.text.visibility = View.INVISIBLE
        // The view is set invisible before fadeIn so the message appears through the fade rather
        // than at once.
        binding.text.setText(StringIds.locationPermissionMessage)
        ViewColorUtils.fadeIn(binding.text, 2000)

        binding.image.visibility = View.INVISIBLE
        binding.image.setImageResource(DrawableIds.locationPermissionImage)
        ViewColorUtils.fadeIn(binding.image, 2000)

        // Button label
        binding.button.setText(StringIds.permissionButtonLabel)

        // Auto request after 4s if user doesn't click
        locationJob = lifecycleScope.launch {
            // delay takes milliseconds, so the request fires 4 seconds after the rationale appears
            // unless onContinueClicked cancels this job first.
            delay(4000)
            requestLocationPermission()
        }
    }

    private fun showNotificationRationale() {
        permissionType = PermissionType.NOTIFICATION

        binding.text.visibility = View.INVISIBLE
        binding.text.setText(StringIds.notificationPermissionMessage)
        ViewColorUtils.fadeIn(binding.text, 2000)

        binding.image.visibility = View.INVISIBLE
        binding.image.setImageResource(DrawableIds.notificationPermissionImage)
        ViewColorUtils.fadeIn(binding.image, 2000)

        binding.button.setText(StringIds.permissionButtonLabel)

        // Auto request after 4s if user doesn't click
        notificationJob = lifecycleScope.launch {
            delay(4000)
            requestNotificationPermission()
        }
    }

    private fun onContinueClicked(view: View) {
        when (permissionType) {
            PermissionType.LOCATION -> {
                // Cancelling the pending job keeps the delayed auto-request from sending a second
                // request after the click.
                locationJob?.cancel()
                requestLocationPermission()
            }

            PermissionType.NOTIFICATION -> {
                notificationJob?.cancel()
                requestNotificationPermission()
            }
        }
    }

    private fun requestLocationPermission() {
        // The result comes back through onLocationPermissionResult, which decides the next step.
        locationChecker.requestPermission(
            false,
            ::onLocationPermissionResult
        )
    }

    private fun onLocationPermissionResult(granted: Boolean) {
        locationGranted = granted

        // The notification step runs only if it is not already allowed; otherwise MainActivity
        // opens with the stored notificationGranted, which is still true.
        if (!notificationChecker.isNotificationAllowed()) {
            showNotificationRationale()
        } else {
            navigateToMain(locationGranted, notificationGranted)
        }
    }

    private fun requestNotificationPermission() {
        notificationChecker.requestPermission(object : PermissionRequester.PermissionResultCallback {
            override fun onResult(granted: Boolean) {

                // The result is kept for the MainActivity extras and also saved into the user
                // preferences.
                notificationGranted = granted
                currentUserPreferences.setNotificationAllowed(granted)

                navigateToMain(locationGranted, notificationGranted)
            }
        })
    }

    private fun navigateToMain(
        isLocationGranted: Boolean,
        isNotificationGranted: Boolean
    ) {
        // The launching intent's data Uri and action are copied so MainActivity receives the same
        // ones that started this screen.
        val intent = Intent(this, MainActivity::class.java).apply {
            // Carry over the original data Uri and action
            data = getIntent().data
            action = getIntent().action
            // Pass the flags as intent extras for MainActivity to read
            putExtra("IS_LOCATION_PERMISSION_GRANTED_EXTRA_KEY", isLocationGranted)
            putExtra(
                "IS_NOTIFICATION_PERMISSION_GRANTED_EXTRA_KEY",
                isNotificationGranted
            )
        }
        // After startActivity the open animation runs, then finish, whose override also runs the
        // close animation.
        startActivity(intent)
        ActivityAnimator.animateOpen(this)
        finish()
    }

    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }
}
