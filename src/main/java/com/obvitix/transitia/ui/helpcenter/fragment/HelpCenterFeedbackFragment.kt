/*
 * Runs a help-center feedback form that turns a content id and a column bitmask from the arguments
 * into a set of visible inputs, checks them, and hands the result to an email app. Submit first
 * validates the visible required inputs and then calls refresh on the injected StatusPresenter.
 * The email is built only inside that presenter's onStatusChanged callback, from the fragment's
 * inputs plus the callback's text. The chooser reports the picked app through a PendingIntent
 * broadcast, which a receiver caught between onCreate and onDestroy turns into leaving the screen.
 * The feedback view model holds the selected content id and transit system that these steps share,
 * and its resultState drives the loading state and the success or error banners.
 */
package com.obvitix.transitia.ui.helpcenter.fragment

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvitix.transitia.IntentSenderReceiver
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentHelpCenterFeedbackBinding
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterFeedbackColumnFlag
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterFeedbackRequest
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import app.async.hideKeyboard
import app.async.showBanner
import app.feature.FeatureFlags
import app.feature.toggle.FeatureToggle
import app.feedback.format.FeedbackFormatter
import app.helpcenter.subcategory.HelpCenterFeedbackViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import javax.inject.Inject
import app.viewbinding.fragmentViewBinding
import app.status.StatusPresenter
import app.support.DateTimeUtils
import app.support.EmailIntents
import app.support.formatDate
import app.transit.viewmodel.SystemListViewModel
import app.usecase.Result
import app.util.FlagUtil
import app.network.error.NetworkErrorStatus

@AndroidEntryPoint
class HelpCenterFeedbackFragment : Hilt_HelpCenterFeedbackFragment(R.layout.fragment_help_center_feedback) {

    @Inject
    lateinit var featureToggle: FeatureToggle

    /**
     * Built from requireView(), so it can only be read while the fragment has a view, from
     * onViewCreated onward.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentHelpCenterFeedbackBinding.bind(fragment.requireView())
    }
    /**
     * Holds selectedContentId and selectedSystem, which onCreate, the dropdown observer,
     * validation and the email builder all read or write.
     */
    private val feedbackViewModel by viewModels<HelpCenterFeedbackViewModel>()
    /**
     * Supplies the transit system list for the dropdown through filterResults after loadSystems is
     * called.
     */
    private val searchViewModel by viewModels<SystemListViewModel>()
    /**
     * Kept so that onDestroy unregisters the same instance; it stays null until
     * registerResultReceiver runs.
     */
    private var resultReceiver: BroadcastReceiver? = null

    @Inject
    lateinit var debugManager: StatusPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is registered for the fragment's whole created span, not just while the
        // view exists, so the chooser's broadcast still arrives while another app is in front.
        registerResultReceiver()
        arguments?.let { args ->
            val contentId = BundleCompat.getParcelable(
                args,
                "ARG_HELP_CENTER_CONTENT_ID",
                HelpCenterContentId::class.java
            )
            // Set before onViewCreated reads topicName for the title; if the argument is missing
            // this is null, the title is empty and sendFeedbackEmail returns without doing
            // anything.
            feedbackViewModel.selectedContentId = contentId
        }
    }

    override fun onDestroy() {
        unregisterResultReceiver()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the app bar by the status bar height so the toolbar is not drawn under it.
        binding.appBar.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
        setupViews()
        observeViewModels()
        // Submit is enabled only after the presenter reports a status and disabled again on reset;
        // each reported status string becomes the tail of the email body.
        debugManager.setListener(object : StatusPresenter.StatusListener {
            override fun onStatusChanged(result: String) {
                binding.btnSubmit.isEnabled = true
                sendFeedbackEmail(result)
            }

            override fun onReset() {
                binding.btnSubmit.isEnabled = false
            }
        })
    }

    private fun setupViews() = with(binding) {
        tvTitle.text = feedbackViewModel.selectedContentId?.topicName.orEmpty()
        toolbar.setNavigationOnClickListener { goBack() }

        btnSubmit.setOnClickListener {
            // A failed check leaves its field errors showing and skips the refresh, so no email
            // can start.
            if (validateInputs()) {
                debugManager.refresh()
            }
        }

        // The time picker starts at the current time, just as the date picker starts on today.
        timePicker.time = LocalTime.now()

        applyFeedbackColumns()
        setupDatePicker()
    }

    private fun applyFeedbackColumns() {
        // With no arguments the method returns early, so every field keeps the visibility set in
        // the layout and no text watcher is added.
        val arguments = arguments ?: return
        // A missing flag argument reads as 0.
        val feedbackColumnFlag = arguments.getInt("ARG_FEEDBACK_COLUMN_FLAG", 0)
        val detailForm = binding.multilineTextForm
        detailForm.applyVisibility(feedbackColumnFlag, HelpCenterFeedbackColumnFlag.DETAIL_TEXT_FORM)
        // Updates the empty-field error on each keystroke, so the error set by validateInputs
        // clears as soon as text is typed.
        detailForm.inputEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                detailForm.setError(
                    if (s.isNullOrBlank()) requireContext().getString(R.string.warning_field_empty) else null
                )
            }
        })
        val showSystemDropdown = FlagUtil.hasFlags(
            feedbackColumnFlag,
            HelpCenterFeedbackColumnFlag.TRANSPORTATION_SYSTEM_DROPDOWN_FORM.value
        )
        binding.dropdownTextForm.visibility = if (showSystemDropdown) View.VISIBLE else View.GONE
        // Systems are loaded only when the dropdown is shown; the list arrives later through the
        // filterResults observer.
        if (showSystemDropdown) {
            searchViewModel.loadSystems()
        }
        binding.firstClearableForm.applyVisibility(feedbackColumnFlag, HelpCenterFeedbackColumnFlag.VEHICLE_NUMBER_TEXT_FORM)
        binding.secondClearableForm.applyVisibility(feedbackColumnFlag, HelpCenterFeedbackColumnFlag.TICKET_NUMBER_TEXT_FORM)
        binding.thirdClearableForm.applyVisibility(feedbackColumnFlag, HelpCenterFeedbackColumnFlag.ROUTE_NUMBER_TEXT_FORM)
        binding.fourthClearableForm.applyVisibility(feedbackColumnFlag, HelpCenterFeedbackColumnFlag.LOCATION_TEXT_FORM)
        binding.fifthClearableForm.applyVisibility(feedbackColumnFlag, HelpCenterFeedbackColumnFlag.STATION_TEXT_FORM)
        // The date and time pickers live in this container, so one flag shows or hides both of
        // them.
        binding.container.applyVisibility(feedbackColumnFlag, HelpCenterFeedbackColumnFlag.DATE_TIME_TEXT_FORM)
    }

    private fun View.applyVisibility(feedbackColumnFlag: Int, columnType: HelpCenterFeedbackColumnFlag) {
        visibility = if (FlagUtil.hasFlags(feedbackColumnFlag, columnType.value)) View.VISIBLE else View.GONE
    }

    private fun setupDatePicker() = with(binding.datePicker) {
        // The picker shows dates as dd/MM/yyyy, built by the fragment's own formatDate.
        setGetDateString {
            this@HelpCenterFeedbackFragment.formatDate(it)
        }
        // Dates can be picked from one year before today up to today.
        minDate = LocalDate.now().minusYears(1)
        maxDate = LocalDate.now()
        date = LocalDate.now()

        // Once a date is picked, any error on the picker is cleared.
        setOnDismissListener {
            if (getText().isNotEmpty()) setError(null)
        }
    }

    /**
     * A null date gives an empty string rather than a label.
     */
    private fun formatDate(date: LocalDate?): String {
        return date?.formatDate(requireContext(), "dd/MM/yyyy").orEmpty()
    }

    /**
     * Every rule is checked instead of stopping at the first failure, so all empty required fields
     * show errors at once. Only the detail text and the system dropdown are required; the number
     * fields, the date and the time are never checked.
     */
    private fun validateInputs(): Boolean {
        var isValid = true

        // Validate detail text form
        if (binding.multilineTextForm.isVisible) {
            val detailText = binding.multilineTextForm.getText().trim().toString()

            if (detailText.isEmpty()) {
                binding.multilineTextForm.setError(requireContext().getString(R.string.warning_field_empty))
                isValid = false
            }
        }

        // Validate system dropdown
        if (binding.dropdownTextForm.isVisible) {
            val selectedSystem = feedbackViewModel.selectedSystem
            if (selectedSystem == null) {
                binding.dropdownTextForm.setError(
                    requireContext().getString(R.string.warning_field_empty)
                )
                isValid = false
            }
        }

        return isValid
    }

    private fun observeViewModels() {
        // The name list is rebuilt on each emission, and entries without a system are skipped. Any
        // entry marked as the current system is written to the field and the view model; if
        // several are marked, the last one wins.
        searchViewModel.filterResults.observe(viewLifecycleOwner) { searchObjectList ->
            val systemNames = mutableListOf<String>()

            searchObjectList.forEach { searchObject ->
                searchObject.system?.let { system ->
                    systemNames.add(system.name)

                    // Check if this is the current system
                    if (searchObject.isCurrentSystem(requireContext())) {
                        binding.dropdownTextForm.setText(system.name)
                        // Also set it in the ViewModel
                        feedbackViewModel.selectedSystem = system
                    }
                }
            }

            val currentBinding = binding
            // A selection is mapped back to its system by name, so with two systems named "Metro"
            // the first in the list is stored.
            currentBinding.dropdownTextForm.setItems(systemNames) { _, selection ->
                currentBinding.dropdownTextForm.setText(selection)
                currentBinding.dropdownTextForm.setError(null)

                // Find the corresponding system object and update the ViewModel
                val selectedSystem = searchObjectList.firstNotNullOfOrNull { searchObject ->
                    searchObject.system?.takeIf { it.name == selection }
                }

                // If no system matches the chosen name, the earlier selection in the view model is
                // kept.
                selectedSystem?.let { system ->
                    feedbackViewModel.selectedSystem = system
                }
            }
        }

        // On Success the form shows a banner and closes; on Error it shows a network banner and
        // stays open so the user can try again, with a null error reported as UNKNOWN.
        feedbackViewModel.resultState.observe(viewLifecycleOwner) { state ->
            when (state) {
                Result.Loading -> setLoading(true)
                is Result.Success -> {
                    setLoading(false)
                    val bannerAttributes = ViaBannerAttributes(
                        body = state.result.info,
                        style = "success",
                        iconDrawableRes = R.drawable.ic_check_circle_green,
                    )
                    navigateToBanner(bannerAttributes)
                }

                is Result.Error -> {
                    setLoading(false)
                    val bannerAttributes = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
                        requireContext(),
                        state.error ?: NetworkErrorStatus.UNKNOWN
                    )
                    showBanner(bannerAttributes)
                }
            }
        }
    }

    /** The success banner shows on the window, over the screen the form goes back to. */
    private fun navigateToBanner(viaBannerAttributes: ViaBannerAttributes) {
        showBanner(viaBannerAttributes)
        goBack()
    }

    /**
     * Runs only from the presenter's status callback; with no content id it does nothing, and with
     * no chooser intent it shows nothing.
     */
    private fun sendFeedbackEmail(renderText: String) {
        feedbackViewModel.selectedContentId?.let { contentId ->
            val visitDate = binding.datePicker.date ?: LocalDate.now()
            val visitTime = binding.timePicker.time ?: LocalTime.now()
            // Empty pickers fall back to the current date and time, so eventStartAt is always
            // filled; with no date picked and 14:30 set, the value is today at 14:30.
            val visitDateTime = LocalDateTime.of(visitDate, visitTime)
            val categoryId = contentId.categoryId
            val subCategoryId = contentId.subCategoryId
            // The detail text field fills feedbackDetail in the request.
            val userContact = binding.multilineTextForm.getText().trim().toString()
            val systemId = feedbackViewModel.selectedSystem?.id
            val vehicleCategoryGroup = binding.firstClearableForm.getText().trim().toString()
            val vehicleCategoryName = binding.secondClearableForm.getText().trim().toString()
            val routeShortName = binding.thirdClearableForm.getText().trim().toString()
            val stopName = binding.fourthClearableForm.getText().trim().toString()
            val transportCategoryName = binding.fifthClearableForm.getText().trim().toString()
            val visitDateTimeUtc = DateTimeUtils.formatInstant(visitDateTime)
            val contentTopicId = contentId.topicId
            val systemName = feedbackViewModel.selectedSystem?.name.orEmpty()
            // Unlike eventStartAt, the separate date and time fields are null whenever their
            // picker is not visible.
            val visitDateField = if (binding.datePicker.isVisible) binding.datePicker.date else null
            val visitTimeField = if (binding.timePicker.isVisible) binding.timePicker.time else null

            val request = HelpCenterFeedbackRequest(
                categoryId = categoryId,
                subCategoryId = subCategoryId,
                feedbackDetail = userContact,
                systemSelectedId = systemId,
                vehicleNumber = vehicleCategoryGroup,
                ticketNumber = vehicleCategoryName,
                routeNumber = routeShortName,
                location = stopName,
                station = transportCategoryName,
                eventStartAt = visitDateTimeUtc,
                topicId = contentTopicId,
                systemName = systemName,
                localDate = visitDateField,
                localTime = visitTimeField,
            )

            // trimMargin strips the leading indentation and the pipe on each line, giving the
            // summary, a blank line, then the status text with each "<br>" turned into a line
            // break, so "a<br>b" becomes two lines.
            val feedbackContent = """
                    |${FeedbackFormatter.buildHelpCenterSummary(contentId, request)}
                    |
                    |${renderText.replace("<br>", "\n")}
                """.trimMargin()

            // The feature toggle picks which built-in address resource is the default recipient.
            val email = if (
                featureToggle.getState(FeatureFlags.Feature.FEEDBACK_FIRST_PRIORITY)
                ==
                FeatureFlags.FeatureState.ENABLED
            ) {
                R.string.feedback_email
            } else {
                R.string.feedback_support_email
            }
            val feedbackEmail = arrayOf(getString(email))

            val sourceTag = FeedbackFormatter.getSourceTag()
            val system = featureToggle.getSystem()
            // A non-empty primary email from the toggle's system replaces the default recipient;
            // an empty or missing one keeps it. The default address is passed to the intent
            // builder separately either way.
            val recipients = system?.primaryEmail
                ?.takeIf { it.isNotEmpty() }
                ?.let { arrayOf(it) }
                ?: feedbackEmail

            val intent = EmailIntents.createEmailIntent(
                requireContext(),
                sourceTag,
                feedbackContent,
                recipients,
                feedbackEmail,
            )

            intent?.let {
                // The action matches the IntentFilter in registerResultReceiver, and setPackage
                // keeps the broadcast inside this app.
                val intentSenderIntent = Intent("actionIntentSender").apply {
                    setPackage(requireContext().packageName)
                }
                // On Android 12 and later the PendingIntent must be mutable so that the chooser
                // can fill in the picked component when it fires. FLAG_UPDATE_CURRENT reuses a
                // single PendingIntent across repeated submits.
                val receiverIntent = PendingIntent.getBroadcast(
                    requireContext(),
                    0,
                    intentSenderIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                )
                // The chooser fires the sender when the user picks a target app, which is not the
                // same as the email being sent.
                val filteredIntent = Intent.createChooser(
                    intent,
                    getString(R.string.feedback_action_send),
                    receiverIntent.intentSender
                )
                startActivity(filteredIntent)
            }
        }
    }

    private fun registerResultReceiver() {
        val receiver = IntentSenderReceiver { intent ->
            onResultIntent(intent)
        }
        resultReceiver = receiver
        val intentFilter = IntentFilter("actionIntentSender")

        // Android 13 and later require an explicit export flag when registering at runtime; this
        // receiver is registered as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(
                receiver,
                intentFilter,
                Context.RECEIVER_EXPORTED
            )
            return
        }
        requireContext().registerReceiver(receiver, intentFilter)
    }

    private fun unregisterResultReceiver() {
        // Does nothing if the receiver was never registered.
        resultReceiver?.let {
            requireContext().unregisterReceiver(it)
        }
    }

    /**
     * Any broadcast with the matching action closes the form; the contents of the intent are
     * ignored.
     */
    private fun onResultIntent(intent: Intent) {
        goBack()
    }

    /**
     * Hides the keyboard, then pops this screen; if there is nothing to pop, it finishes the
     * hosting activity instead.
     */
    fun goBack() {
        hideKeyboard()
        if (!findNavController().popBackStack()) {
            val activity = activity
            activity?.finish()
        }
    }

    companion object
}
