/*
 * Reads a BrisaNoEncapsulator from the launch intent and picks a fragment by its alert mode.
 * Vehicle-to-node mode shows the vehicle fragment and asks CreateAlertViewModel to load a label
 * for the vehicle type, and any other mode shows the station fragment for the node. Three view
 * model LiveData streams drive the screen: error banners are shown in place, retry events open a
 * dialog, and success events relaunch the main screen carrying the banner and close this activity.
 * Back presses go to consumeBackPress first and finish only when it returns false. The fragments
 * call back through onDismiss and onUpdateRequested.
 */
package com.obvitix.transitia.ui.brisano.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import app.animation.ActivityAnimator
import app.support.IntentFactory
import app.viewbinding.viewBinding
import app.viewutil.getContentView
import app.async.showAlertDialog
import app.brisano.CreateAlertViewModel
import alert.via.CreateAlertUseCase
import feedback.FeedbackDefaults
import com.obvitix.transitia.BelbeViaBaseActivity
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceLayouts
import com.obvitix.transitia.databinding.ActivityBrisaNoSelectedBinding
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterFeedbackColumnFlag
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.ui.brisano.BrisaNoEncapsulator
import com.obvitix.transitia.ui.brisano.fragment.BrisaNoStationSelectedFragment
import com.obvitix.transitia.ui.brisano.fragment.BrisaNoVehicleSelectedFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BrisaNoSelectedActivity : BelbeViaBaseActivity(ResourceLayouts.activityBrisaNoSelected),
    BrisaNoStationSelectedFragment.Listener,
    BrisaNoVehicleSelectedFragment.OnFragmentInteractionListener {

    /**
     * Stays null if the intent lacks the extra, and then no fragment is shown.
     */
    private var encapsulator: BrisaNoEncapsulator? = null

    private val viewModel: CreateAlertViewModel by viewModels()

    private val binding: ActivityBrisaNoSelectedBinding by viewBinding { activity ->
        ActivityBrisaNoSelectedBinding.bind(getContentView(activity))
    }

    private fun showFragment(fragment: Fragment) {
        switchFragment(
            targetFragment = fragment,
            layoutId = ResourceIds.fragmentContainer,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this activity as the lifecycle owner, so both system back and onDismiss
        // reach handleBackPressed.
        onBackPressedDispatcher.addCallback(this) {
            handleBackPressed()
        }

        // Must run before the when below, which reads encapsulator.
        readIntentExtras()

        // When encapsulator is null, the fragment container stays empty but the view model is
        // still observed.
        encapsulator?.let { nnAlertCreatorEncapsulator ->

            when (nnAlertCreatorEncapsulator.alertMode) {
                Alert.Mode.VEHICLE_TO_NODE -> {
                    val brisaNoVehicleSelectedFragment =
                        BrisaNoVehicleSelectedFragment.newInstance(nnAlertCreatorEncapsulator)
                    showFragment(brisaNoVehicleSelectedFragment)

                    // The vehicle may be null, so the type id passed on can be null.
                    viewModel.loadAlertLabel(nnAlertCreatorEncapsulator.vehicle?.typeId)
                }

                else -> {
                    val brisaNoStationSelectedFragment =
                        BrisaNoStationSelectedFragment.newInstance(nnAlertCreatorEncapsulator.node)
                    showFragment(brisaNoStationSelectedFragment)
                }
            }
        }

        // LiveData hands its latest value to an observer once it becomes active, so a value set
        // before this call still arrives.
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.bannerErrorLive.observe(this) { banner ->
            showBanner(banner)
        }

        viewModel.retryEventLive.observe(this) { event ->
            showDialog(event)
        }


        viewModel.successEventLive.observe(this) { event ->
            handleBannerAction(event)
        }
    }

    private fun readIntentExtras() {
        intent?.run {
            // The key has to match the one used by the code that builds this intent.
            encapsulator = IntentCompat.getParcelableExtra(this, "intentExtraEncapsulator", BrisaNoEncapsulator::class.java)
        }
    }

    // Banner event
    private fun handleBannerAction(
        bannerAttributes: ViaBannerAttributes,
    ) {
        launchMainWithBanner(bannerAttributes)
    }

    /**
     * Unlike launchMainActivity, this finishes the activity, so back from the main screen does not
     * return here, and the overridden finish plays the close animation right after the open one.
     */
    private fun launchMainWithBanner(viaBannerAttributes: ViaBannerAttributes) {
        val intent = IntentFactory.createMainIntent(this, viaBannerAttributes, null)
        startActivity(intent)
        ActivityAnimator.animateOpen(this)
        finish()
    }

    private fun handleBackPressed() {
        // consumeBackPress is inherited, and the activity closes only when it returns false.
        if (!consumeBackPress()) {
            finish()
        }
    }

    /**
     * Leaves this activity on the back stack, so back from the main screen returns here.
     */
    private fun launchMainActivity() {
        val intent = IntentFactory.createMainIntent(this, null, null)
        startActivity(intent)
        ActivityAnimator.animateOpen(this)
    }

    // Dialog function
    private fun showDialog(dialogProperties: DialogProperties) {
        // Only a positive listener is given, and tapping it dismisses the dialog before routing by
        // tag.
        showAlertDialog(
            dialogProperties,
            positiveListener = {
                it.dismiss()
                onDialogDismissed(dialogProperties)
            },
        )
    }

    private fun onDialogDismissed(dialogProperties: DialogProperties) {
        // Only the dialog raised by the alert creation flow leads back to the main screen
        when (dialogProperties.tag) {
            // Tags are matched against the fully qualified class name of CreateAlertUseCase, and
            // any other tag only closes the dialog.
            CreateAlertUseCase::class.java.name -> {
                launchMainActivity()
            }
        }
    }

    // Fragment interface
    override fun onDismiss() {
        // Goes through the dispatcher rather than calling finish, so the callback registered in
        // onCreate decides.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onUpdateRequested() {
        // The form's columns are chosen by adding the detail-text and
        // transportation-system-dropdown flag values into one number.
        val intent: Intent = IntentFactory.getOpenHelpCenterFeedbackFormIntent(
            this,
            FeedbackDefaults.forContext(this),
            HelpCenterFeedbackColumnFlag.DETAIL_TEXT_FORM.value + HelpCenterFeedbackColumnFlag.TRANSPORTATION_SYSTEM_DROPDOWN_FORM.value,
        )

        startActivity(intent)
        ActivityAnimator.animateOpen(this)
    }

    /**
     * Every close path, including back and the banner relaunch, plays the close animation here.
     */
    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }

    companion object
}
