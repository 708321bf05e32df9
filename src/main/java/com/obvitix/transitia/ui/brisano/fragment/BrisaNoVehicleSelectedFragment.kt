/*
 * Shows the panel for one selected vehicle and lets the user start a vehicle-to-node alert from
 * it. The encapsulator arrives in the arguments bundle and is unwrapped in onCreate into the
 * fragment-scoped BrisaNoViewModel. It is read back when the panel is bound and again when the
 * alert is submitted. LiveData from that view model and from the activity-scoped
 * CreateAlertViewModel drive button state, labels, loading and which wall or banner appears.
 * Starting an alert runs notification, channel, do-not-disturb and ringer checks, then either
 * submits through CreateAlertViewModel or queues a warning wall whose click submits anyway.
 */
package com.obvitix.transitia.ui.brisano.fragment

import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.animation.ActivityAnimator
import com.bumptech.glide.Glide
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentBrisaNoVehicleSelectedBinding
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.alert.AlertSetupDisplayLabel
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.dialog.QueueableDialogName
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.`object`.utility.WallProperties
import com.obvitix.transitia.model.`object`.wall.ActivateFanWallType
import com.obvitix.transitia.model.`object`.wall.JoinZalnoLixWallType
import com.obvitix.transitia.model.`object`.wall.LinkFanWallType
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import com.obvitix.transitia.model.`object`.wall.WallType
import com.obvitix.transitia.ui.brisano.BrisaNoEncapsulator
import page.MapPage
import app.dnd.ZenMode
import app.async.SlideDirection
import app.async.SlideType
import app.async.resolveFeature
import app.async.showBanner
import app.async.showDialog
import app.async.showLoginRegisterWall
import app.async.showQueueableDialog
import app.async.showVerificationEmailWall
import app.async.slide
import app.dialog2.FanWallFragment
import app.dialog2.FeatureInfoFragment
import app.dialog2.FeatureInfoSheet
import app.feature.FeatureFlags.Feature
import app.support.IntentFactory
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.map2.MapController as MapManagerController
import app.map.MapController
import app.notification.NotificationCenter
import org.parceler.Parcels
import app.viewbinding.fragmentViewBinding
import app.brisano.CreateAlertViewModel
import app.brisano.BrisaNoViewModel
import app.alert.warning.WarningWallDialog

/**
 * The layout id given to the superclass constructor supplies the view that the binding below
 * attaches to.
 */
class BrisaNoVehicleSelectedFragment : Hilt_BrisaNoVehicleSelectedFragment(R.layout.fragment_via_alert_vehicle_selected) {

    /**
     * Callbacks to the host activity; onAttach throws for any host that does not implement this.
     */
    interface OnFragmentInteractionListener {
        fun onDismiss()
        fun onUpdateRequested()
    }

    /**
     * Set in onAttach and cleared in onDetach; every call through it is null-safe, so a click
     * after detach reaches no one.
     */
    private var listener: OnFragmentInteractionListener? = null

    /*
        By parent activity
     */
    private val alertViewModel: CreateAlertViewModel by activityViewModels()

    /**
     * Scoped to this fragment; onCreate fills its brisaNoEncapsulator and mapOverlays before the
     * view is built.
     */
    private val encapsulatorViewModel: BrisaNoViewModel by viewModels()

    /**
     * The factory calls requireView, so the binding can only be created once the fragment's view
     * exists.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentBrisaNoVehicleSelectedBinding.bind(fragment.requireView())
    }

    /**
     * Used to stop node loading on camera change, to set the current system and to build the map
     * manager.
     */
    @Inject
    lateinit var systemManager: SystemManager

    /**
     * Asked whether app notifications, the alert channel group and each alert channel are enabled
     * before an alert starts.
     */
    @Inject
    lateinit var notificationHelper: NotificationCenter

    companion object {
        /**
         * Wraps the encapsulator with Parceler under ARG_ALERT_ENCAPSULATOR; onCreate reads the
         * same key back, so the two must change together.
         */
        fun newInstance(encapsulator : BrisaNoEncapsulator) = BrisaNoVehicleSelectedFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ARG_ALERT_ENCAPSULATOR", Parcels.wrap(encapsulator))
            }
        }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so this must run after the view exists, and
     * the observers are removed when the view is destroyed rather than the fragment.
     */
    private fun observeViewModels() {
        alertViewModel.idleState.observe(viewLifecycleOwner) {
            setButtonEnabled(it)
        }
        alertViewModel.labelLive.observe(viewLifecycleOwner) {
            bindAlertLabels(it)
        }
        alertViewModel.alertTypeErrorLive.observe(viewLifecycleOwner) {
            showWallFromProperties(it)
        }
        encapsulatorViewModel.getUserLive().observe(viewLifecycleOwner) {
            applyBooleanState(it)
        }
        encapsulatorViewModel.getFanLinkLive().observe(viewLifecycleOwner) {
            showBannerAttributes(it)
        }

        encapsulatorViewModel.getWallLive().observe(viewLifecycleOwner) {
            handleWallType(it)
        }

        encapsulatorViewModel.getFanLoggedInLive().observe(viewLifecycleOwner){
            updateVehicleButtonStyle(it)
        }
    }

    /**
     * Driven by idleState, so the start button is clickable only while that LiveData last emitted
     * true.
     */
    private fun setButtonEnabled(enabled: Boolean) {
        binding.bottomVehicleSelected.firstButton.isEnabled = enabled
    }

    private fun bindAlertLabels(label: AlertSetupDisplayLabel) {
        binding.bottomVehicleSelected.apply {
            firstText.text = label.whenVehicleTypeLabel
            secondText.text = label.arriveAtNodeTypeLabel
        }
    }

    private fun showWallFromProperties(properties: WallProperties) {
        showWall(properties)
    }

    /**
     * The Boolean from getUserLive goes straight to setLoading.
     */
    private fun applyBooleanState(enabled: Boolean) {
        setLoading(enabled)
    }

    private fun showBannerAttributes(attributes: ViaBannerAttributes) {
        showBanner(attributes)
    }

    /**
     * JoinZalnoLixWallType is matched by equality as an object, the other kinds by type. The join
     * wall is built from string resources with a null last argument and shown through the same
     * queued fan wall as alertTypeErrorLive errors.
     */
    private fun handleWallType(type: WallType) {
        when (type) {
            is LoginRegisterWallType -> {
                showLoginRegisterWall(type)
            }
            is VerificationEmailWallType -> {
                showVerificationEmailWall(type)
            }
            JoinZalnoLixWallType -> {
                val title = requireContext().resources.getString(R.string.join_fan_wall_title)
                val description = requireContext().resources.getString(R.string.join_fan_wall_description)
                val positiveButton = requireContext().resources.getString(R.string.join_fan_wall_positive)
                val negativeButton = requireContext().resources.getString(R.string.join_fan_wall_negative)
                val wallProperties = WallProperties(title, description, positiveButton, negativeButton, null)
                showWall(wallProperties)
            }
            is LinkFanWallType -> {
                showLinkFanWall()
            }
            is ActivateFanWallType -> {
                showZalnoLixWall()
            }
        }
    }

    /**
     * True gives start and end padding with no vertical padding, plus the vehicle icon; false
     * gives uniform padding_6 on all four sides and removes the icon.
     */
    private fun updateVehicleButtonStyle(enabled: Boolean) {
        binding.bottomVehicleSelected.firstButton.let {
            if (enabled) {
                it.setPadding(
                    it.context.resources.getDimensionPixelOffset(R.dimen.alert_button_padding_start),
                    0,
                    it.context.resources.getDimensionPixelOffset(R.dimen.alert_button_padding_end),
                    0
                )
                it.setIcon(R.drawable.ic_vehicle)
            } else {
                val padding = it.context.resources.getDimensionPixelOffset(R.dimen.padding_6)
                it.setPadding(padding, padding, padding, padding)
                it.setIcon(null)
            }
        }

    }

    /**
     * Each text is written only when its source is non-null, so a missing node, network or vehicle
     * leaves that field as the layout had it. The three click listeners are attached here on every
     * bind.
     */
    private fun bindAlertInfo() {
        val node = encapsulatorViewModel.brisaNoEncapsulator?.node
        val systemLayerNetworkId = encapsulatorViewModel.brisaNoEncapsulator?.systemLayerNetworkId
        val vehicle = encapsulatorViewModel.brisaNoEncapsulator?.vehicle

        binding.bottomVehicleSelected.apply {
            node?.let {
                thirdText.text = it.getName()
            }

            systemLayerNetworkId?.network?.let {
                fourthText.text =
                    getString(R.string.vehicle_selected_network_format, it.name, it.info)
            }

            vehicle?.let {
                fifthText.text = it.proprietaryId
                sixthText.text =
                    getString(R.string.vehicle_selected_license_format, it.licensePlate)

                // The request follows this fragment's lifecycle and shows ic_parking while the
                // vehicle-type icon loads.
                Glide.with(this@BrisaNoVehicleSelectedFragment)
                    .load(it.iconVehicleTypeUrl)
                    .placeholder(R.drawable.ic_parking)
                    .into(icon)
            }

            firstButton.setOnClickListener { onStartAlertClicked(it) }
            secondButton.setOnClickListener { hideAlertPanel(it) }
            thirdButton.setOnClickListener { onHelpClicked(it) }
        }
    }

    /**
     * Slides the map container up and the content down out of view, reversing the show animation
     * in onMapReady, then asks the host to dismiss.
     */
    private fun hideAlertPanel(view: View) {
        binding.vehicleFragmentContainer.slide(SlideDirection.UP, SlideType.HIDE)

        binding.contentLayout.slide(SlideDirection.DOWN, SlideType.HIDE)

        listener?.onDismiss()
    }

    /**
     * Collection runs until the view lifecycle ends; each ViewNotShow result asks the host for an
     * update, and every other result is dropped.
     */
    private fun onHelpClicked(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            resolveFeature<Any>(Feature.HELP_CENTER, false).filter {
                it is ViewNotShow
            }.collect {
                listener?.onUpdateRequested()
            }
        }
    }

    /**
     * Logic for alert flow starting
     *
     */
    private fun onStartAlertClicked(view: View) {
        // Nothing happens on the click unless checkZalnoLix returns true.
        if (encapsulatorViewModel.checkZalnoLix()) {
            if (!notificationHelper.areNotificationsEnabled()) {
                // With app notifications off the flow stops here; the lambda given to showDialog
                // opens the app settings screen, and no alert is created on this path.
                return showDialog(
                    DialogProperties(
                        dialogType = DialogProperties.DialogType.TWO_BUTTON,
                        title = getString(R.string.notification_disabled_title),
                        description = getString(R.string.notification_disabled_description),
                        positiveTextButton = getString(R.string.notification_disabled_positive),
                        negativeTextButton = getString(R.string.notification_disabled_negative),
                    )
                , { openNotificationSettings(it) })
            }
            // channel group
            val isChannelGroupOn =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Notification channel groups exist only from API 26, so earlier releases
                    // count the group as enabled.
                    notificationHelper.isChannelGroupEnabled("alert_channel_group_id")
                } else {
                    true
                }
            // channel
            val isOngoingChannelOn = notificationHelper.areNotificationsEnabled("1_alert_ongoing_channel_id")
            val isBusStartedChannelOn = notificationHelper.areNotificationsEnabled("2_alert_started_channel_id")
            val isBusOTWChannelOn = notificationHelper.areNotificationsEnabled("3_alert_otw_channel_id")
            val isBusArrivedChannelOn = notificationHelper.areNotificationsEnabled("4_alert_arrived_channel_id")

            // The group and all four alert channels must be on; if any one is off, the
            // NOTIFICATION_CHANNEL_OFF wall is shown instead.
            val fulfillNotificationConfig =
                isChannelGroupOn && isOngoingChannelOn && isBusStartedChannelOn && isBusOTWChannelOn && isBusArrivedChannelOn
            if (fulfillNotificationConfig) {
                // notification CAN be shown
                when (ZenMode.fromSettings(requireContext())) {
                    // The ringer is checked only when do-not-disturb is off; the three
                    // do-not-disturb modes go to the DO_NOT_DISTURB wall.
                    ZenMode.OFF -> {
                        val ringing = ContextCompat.getSystemService(requireContext(), AudioManager::class.java)
                        // If the AudioManager service comes back null, no wall is shown and no
                        // alert is submitted.
                        ringing?.let { audio ->
                            when (audio.ringerMode) {
                                AudioManager.RINGER_MODE_NORMAL -> {
                                    val maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
                                    val currentVolume = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
                                    // The notification stream must be at least half its maximum,
                                    // rounded. With a maximum of 7, 3.5 rounds to 4, so volume 4
                                    // submits and 3 shows LOW_VOLUME; with a maximum of 15 the
                                    // threshold is 8.
                                    if (currentVolume >= (maxVolume / 2f).roundToInt()) {
                                        this.submitVehicleToNodeAlert()
                                    } else {
                                        showAlertWall(warningType = WarningWallDialog.WarningType.LOW_VOLUME)
                                    }
                                }
                                AudioManager.RINGER_MODE_SILENT -> {
                                    showAlertWall(warningType = WarningWallDialog.WarningType.SILENCE_MODE)
                                }
                                // Vibrate mode submits directly, with no volume check.
                                AudioManager.RINGER_MODE_VIBRATE -> {
                                    this.submitVehicleToNodeAlert()
                                }
                            }
                        }
                    }
                    ZenMode.ON_TOTAL_SILENCE, ZenMode.ON_PRIORITY_ONLY, ZenMode.ON_ALARMS_ONLY -> {
                        showAlertWall(warningType = WarningWallDialog.WarningType.DO_NOT_DISTURB)
                    }
                    ZenMode.UNKNOWN -> {

                    }
                }
            } else {
                // notification CAN NOT be shown
                showAlertWall(warningType = WarningWallDialog.WarningType.NOTIFICATION_CHANNEL_OFF)
            }
        }
    }

    /**
     * Opens the app settings screen and then applies the activity transition animation.
     */
    private fun openNotificationSettings(dialog: DialogInterface) {
        // Go to setting
        startActivity(IntentFactory.appSettingsIntent(requireContext(), null))
        ActivityAnimator.applyTransition(requireContext())
    }

    /**
     * Creates a VEHICLE_TO_NODE alert only when node, network id and vehicle are all present;
     * otherwise it returns without feedback. Both a passing check above and any warning-wall click
     * reach this.
     */
    private fun submitVehicleToNodeAlert() {
        val node = encapsulatorViewModel.brisaNoEncapsulator?.node
        val systemLayerNetworkId = encapsulatorViewModel.brisaNoEncapsulator?.systemLayerNetworkId
        val vehicle = encapsulatorViewModel.brisaNoEncapsulator?.vehicle

        if (node != null && systemLayerNetworkId != null && vehicle != null) {
            alertViewModel.createAlert(
                alertMode = Alert.Mode.VEHICLE_TO_NODE,
                node = node,
                slnt = systemLayerNetworkId,
                vehicle = vehicle
            )
        }
    }

    /**
     * The wall is queued rather than shown at once, and its listener submits the alert, so the
     * user can go ahead despite the warning.
     */
    private fun showAlertWall(warningType: WarningWallDialog.WarningType) {
        val wall = WarningWallDialog.newInstance(warningType)
        wall.setListener { onAlertWallClicked(it) }
        showQueueableDialog(wall)
    }

    private fun onAlertWallClicked(view: View) {
        submitVehicleToNodeAlert()
    }

    /**
     * The activation status the sheet reports is turned into a banner; queued under
     * SIGNIN_BELBEVIA_FAN_WALL, the same name showLinkFanWall uses.
     */
    private fun showZalnoLixWall() {
        val dialog = FeatureInfoSheet.newInstance(Feature.ALERT)
        dialog.setZalnoLixActivationCallback { status ->
            showBanner(status.toBannerAttributes(requireContext()))
        }
        showQueueableDialog(dialog, QueueableDialogName.SIGNIN_BELBEVIA_FAN_WALL)
    }

    ///////////////
    // Dialog
    ///////////////

    private fun showWall(wallProperties: WallProperties) {
        // Serves both the properties from alertTypeErrorLive and the join wall built in
        // handleWallType.
        showQueueableDialog(FanWallFragment.create(wallProperties = wallProperties))
    }

    /**
     * Same queue name as showZalnoLixWall, but built on FeatureInfoFragment and its fan-link
     * callback.
     */
    private fun showLinkFanWall() {
        val sheet = FeatureInfoFragment.newInstance(Feature.ALERT)
        sheet.setFanLinkCallback { status ->
            showBanner(status.toBannerAttributes(requireContext()))
        }
        showQueueableDialog(sheet, QueueableDialogName.SIGNIN_BELBEVIA_FAN_WALL)
    }

    /**
     * Hides the map container at once, clears the map and turns off its toolbar and my-location
     * button; if uiSettings is null those two calls are skipped. A new map manager for
     * VIA_ALERT_PAGE is then handed to the view model.
     */
    override fun onMapReady(map: MapController) {
        val fragmentContainerMap = binding.vehicleFragmentContainer
        fragmentContainerMap.visibility = View.INVISIBLE

        map.clear()
        val mapUiSettings = map.uiSettings
        mapUiSettings?.setMapToolbarEnabled(false)
        mapUiSettings?.setMyLocationButtonEnabled(false)

        encapsulatorViewModel.attachMapManager(
            MapManagerController(requireActivity(), map, systemManager, MapPage.VIA_ALERT_PAGE, null, null)
        )


        // Slide the map and the alert panel back in after a short delay
        viewLifecycleOwner.lifecycleScope.launch {
            // The 700 ms wait runs in the view lifecycle scope, so it is cancelled if the view
            // goes away before the panels slide in. The slide directions mirror hideAlertPanel.
            delay(700)
            fragmentContainerMap.slide(SlideDirection.DOWN, SlideType.SHOW)
            binding.contentLayout.slide(SlideDirection.UP, SlideType.SHOW)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // A host that does not implement the interface fails at attach time rather than
            // silently losing the dismiss and update callbacks.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the view model holds no encapsulator, and both binding and submission
        // then find nulls.
        arguments?.let {
            val encapsulator = Parcels.unwrap<BrisaNoEncapsulator>(
                BundleCompat.getParcelable(it, "ARG_ALERT_ENCAPSULATOR", Parcelable::class.java)
            )
            // A null vehicle falls back to -1 for both ids, so the overlay map still gets exactly
            // one entry, -1 to setOf(-1).
            val opId = encapsulator.vehicle?.opId ?: -1
            val vehicleId = encapsulator.vehicle?.id ?: -1
            // Replaces any earlier overlays with this single operator-to-vehicle entry.
            encapsulatorViewModel.mapOverlays = mutableMapOf(opId to setOf(vehicleId))
            encapsulatorViewModel.brisaNoEncapsulator = encapsulator
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity after detaching.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns off node loading on camera change and, when a node is known, makes its system
        // current before the panel is bound.
        systemManager.setShouldLoadNodeOnCameraChange(false)

        encapsulatorViewModel.brisaNoEncapsulator?.node?.let {
            systemManager.setAsCurrentSystem(it.systemId)
        }

        // The static panel fields are bound before the observers are registered, so they are in
        // place before LiveData values arrive.
        bindAlertInfo()
        observeViewModels()
    }
}
