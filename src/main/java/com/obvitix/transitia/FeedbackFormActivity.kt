/*
 * Collects a feedback report in a form and hands it to an email app. onCreate builds the feedback
 * from the item named in the launching intent, binds it to the layout and attaches one text
 * watcher to a set of fields. Each edit stores whether the feedback is filled in the view model,
 * and the observed value activates the submit button. An activated button asks the status
 * presenter to refresh, and its status callback composes the email; an inactive one shows an alert
 * instead. The chosen item also picks the up icon, the details hint and the closing animation.
 */
package com.obvitix.transitia

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.animation.ActivityAnimator
import com.obvitix.transitia.databinding.ActivityFeedbackFormBinding
import com.obvitix.transitia.model.`object`.feedback.FeedbackMenu
import app.feature.toggle.FeatureToggle
import dagger.hilt.android.AndroidEntryPoint
import app.status.StatusPresenter
import dev.chrisbanes.insetter.applyInsetter
import app.feature.FeatureFlags
import app.feedback.format.FeedbackFormatter
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.support.AlertDialogHelper
import app.support.EmailIntents
import app.async.setEdgeToEdge
import app.async.hideKeyboard
import app.transit.viewmodel.FeedbackViewModel

@AndroidEntryPoint(BelbeViaBaseActivity::class)
class FeedbackFormActivity : Hilt_FeedbackFormActivity() {
    private val viewModel: FeedbackViewModel by viewModels()

    @Inject
    lateinit var featureToggle: FeatureToggle

    /**
     * One watcher instance is shared by every watched field, and only afterTextChanged does any
     * work.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Toggle the state
            val state: Boolean = viewModel.getFeedback().isFilled()
            // The filled result, not a network state, is what setLoading receives; the observer in
            // onCreate turns it into the button's activated state.
            viewModel.setLoading(state)
        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
    }
    private val clickListener = View.OnClickListener { view -> onSubmitClicked(view) }

    @Inject
    lateinit var debugManager: StatusPresenter

    /**
     * Stays OTHER_FEEDBACK when the intent carries no item key, and decides the icon, hint and
     * finish animation.
     */
    private var selectedItem: FeedbackMenu.Item = FeedbackMenu.Item.OTHER_FEEDBACK
    private lateinit var binding: ActivityFeedbackFormBinding
    /**
     * Assigned once in onCreate: four fields for a vehicle problem, two otherwise.
     */
    private lateinit var editTexts: Array<EditText>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFeedbackFormBinding.inflate(layoutInflater)

        // Setup the content view
        setContentView(binding.root)
        setEdgeToEdge()
        // Pad the root for the status and navigation bars
        binding.root.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }

        // Back presses finish the activity unless consumeBackPress reports that it handled them.
        onBackPressedDispatcher.addCallback(this) {
            // Finish unless the base activity has handled the back press
            if (!consumeBackPress()) {
                finish()
            }
        }
        lifecycleScope.launch {
            checkFeature(FeatureFlags.Feature.FEEDBACK)
        }
        val selectedItemKey: String? = this.intent.getStringExtra("selectedFeedbackItemKey")
        // valueOf throws IllegalArgumentException when the extra is not exactly an enum constant
        // name; only a missing extra falls back to the default.
        selectedItem = selectedItemKey?.let { FeedbackMenu.Item.valueOf(it) } ?: FeedbackMenu.Item.OTHER_FEEDBACK
        // Get the Feedback Object
        val featureFirstPrioState = featureToggle.getState(FeatureFlags.Feature.FEEDBACK_FIRST_PRIORITY)
        // Only ENABLED counts, so any other state builds the feedback with showOperatorFirst
        // false.
        val showOperatorFirst = featureFirstPrioState == FeatureFlags.FeatureState.ENABLED
        viewModel.setFeedback(FeedbackFormatter.createFeedback(this, selectedItem, showOperatorFirst))

        // Bind the content view
        binding.lifecycleOwner = this
        // This flag is read again below to choose which fields get the watcher.
        binding.submitEnabled = FeedbackFormatter.isVehicleProblem(viewModel.getFeedback())
        binding.setViewModel(viewModel)

        // Set the Toolbar
        setSupportActionBar(binding.toolbar)

        // Set the title of the activity
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(
            if(selectedItem == FeedbackMenu.Item.ALERT_FEEDBACK) DrawableIds.ALERT_ICON
            else DrawableIds.backArrow)
        binding.errorText.text = viewModel.getFeedback().title
        binding.edittextDetails.imeOptions = EditorInfo.IME_ACTION_NEXT
        binding.edittextDetails.setRawInputType(InputType.TYPE_CLASS_TEXT)
        binding.edittextDetails.hint = when (selectedItem) {
            FeedbackMenu.Item.ALERT_FEEDBACK -> getString(StringIds.ALERT_DETAILS_HINT)
            else -> getString(StringIds.DETAILS_HINT)
        }
        // For a vehicle problem, details, license, route and name are watched; otherwise only
        // details and name, so other fields never trigger a filled check.
        editTexts = if (binding.submitEnabled) arrayOf(
            binding.edittextDetails,
            binding.edittextLicense,
            binding.edittextRoute,
            binding.edittextName
        ) else arrayOf(
            binding.edittextDetails,
            binding.edittextName
        )
        for (editText in editTexts) {
            editText.addTextChangedListener(textWatcher)
        }

        // Observe the loading state
        viewModel.getLoadingState().observe(this) {
                isLoading ->
            if (isLoading != null) {
                binding.submitButton.isActivated = isLoading
            }
        }
        // Set the click listener
        binding.submitButton.setOnClickListener(clickListener)

        // The button stays disabled from onReset until onStatusChanged delivers a result, composes
        // the email with it and re-enables the button.
        debugManager.setListener(object : StatusPresenter.StatusListener {
            override fun onReset() {
                binding.submitButton.isEnabled = false
            }

            override fun onStatusChanged(result: String) {
                composeEmail(result)
                binding.submitButton.isEnabled = true
            }
        })
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the exit animation matches the item the form was opened for.
        when (selectedItem) {
            FeedbackMenu.Item.ALERT_FEEDBACK -> {
                ActivityAnimator.finishAlert(this)
            }
            else -> {
                ActivityAnimator.finishDefault(this)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Handle the back button click
                hideKeyboard()
                // Routed through the dispatcher so the back callback registered in onCreate
                // decides whether to finish.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onSubmitClicked(v: View?) {
        v?.let {
            // Activation, set from the filled state, is separate from isEnabled, so an enabled but
            // unfilled form reaches the alert branch.
            if (it.isActivated) {
                debugManager.refresh()
            } else {
                AlertDialogHelper.showAlertDialog(this, messageResId = StringIds.ALERT_MESSAGE)
            }
        }
    }

    private fun composeEmail(subject: String) {
        val debugLog = FeedbackFormatter.buildSummary(this, viewModel.getFeedback())
        // Construct the message with the form data
        val messageValue = """
            |${debugLog}
            |
            |${subject.replace("<br>", "\n")}
        """.trimMargin()
        // The fan support address is used when the feedback has isFanEnabled set.
        val supportTitle = if (viewModel.getFeedback().isFanEnabled) StringIds.FAN_SUPPORT_EMAIL else StringIds.SUPPORT_EMAIL
        val defaultEmail = getString(supportTitle)
        val arrayEmails: Array<String> = arrayOf(defaultEmail)
        var traceLog = FeedbackFormatter.getSourceTag()
        val emailUrl = featureToggle.system?.primaryEmail
        // A non-empty primaryEmail replaces the default address; a null system, null email or
        // empty string keeps the default.
        val toEmails = emailUrl?.let { if (emailUrl.isNotEmpty()) arrayOf(it) else arrayEmails }
            ?: arrayEmails
        val intent = EmailIntents.createEmailIntent(this, traceLog, messageValue, toEmails, arrayEmails)
        // When no intent can be built, nothing is started and the user sees no chooser.
        if (intent != null)
            startActivity(
                Intent.createChooser(intent,
                    getString(StringIds.EMAIL_CHOOSER_TITLE)
                )
            )
    }

}
