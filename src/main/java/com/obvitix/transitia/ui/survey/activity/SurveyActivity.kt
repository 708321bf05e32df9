/*
 * Runs a survey inside a navigation host and seeds the nav graph with the survey response
 * parcelable taken from the launching intent. Back presses are routed by the current destination:
 * the start screen hands off to the view model, the end screen finishes as completed, and any
 * other screen pops the back stack. Two streams from EventViewModel drive dialogs. A wall event
 * opens a leave confirmation that finishes with RESULT_CANCELED and returns the response, and a
 * survey event opens a completion dialog that finishes with RESULT_OK. onCreate reads binding only
 * after super.onCreate, so getContentLayout must have inflated it by then.
 */
package com.obvitix.transitia.ui.survey.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.animation.ActivityAnimator
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsD
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ActivitySurveyBinding
import com.obvitix.transitia.model.`object`.survey.SurveyResponse
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.InsetterDsl
import dev.chrisbanes.insetter.applyInsetter
import app.async.hideKeyboard
import extensions.showDialog
import viewmodel.EventViewModel

@AndroidEntryPoint
class SurveyActivity : Hilt_SurveyActivity() {
    private val viewModel: EventViewModel by viewModels()
    private lateinit var binding: ActivitySurveyBinding

    override fun finish() {
        super.finish()
        // Every finish call in this class, including those after the dialogs and back presses,
        // goes through this override, so the exit animation runs on each path.
        ActivityAnimator.animateFinish(this)
    }

    override fun getContentLayout(): View {
        // Repeated calls return the same root instead of inflating a second layout whose views
        // would no longer match the bound ones.
        if (!::binding.isInitialized) {
            binding = ActivitySurveyBinding.inflate(layoutInflater)
        }

        return binding.root
    }

    override fun showsConnectionBanner(): Boolean {
        return false
    }

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so it replaces the default back
        // behaviour while the activity is alive.
        onBackPressedDispatcher.addCallback(this) {
            handleBackPress()
        }
        // Pads the container for both status and navigation bars.
        binding.surveyContainer.applyInsetter(::applyWindowInsets)
        setupNavGraph()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Each emission shows the dialog regardless of its value, and observation stops with the
        // activity's lifecycle.
        viewModel.getWallEvents().observe(this) {
            showConfirmDialog()
        }

        viewModel.getSurveyEvents().observe(this) {
            showOneButtonDialog()
        }
    }

    private fun showConfirmDialog() {
        // The left button leaves the survey with a cancelled result; the right button only
        // dismisses the dialog.
        showDialog(
            DialogProperties(
                dialogType = DialogProperties.DialogType.TWO_BUTTON,
                title = getString(StringResourceIds.leaveSurveyTitle),
                positiveTextButton = getString(StringResourceIds.leaveSurveyConfirm),
                negativeTextButton = getString(StringResourceIds.leaveSurveyCancel),
            ),
            onLeftClick = { dialog ->
                finishWithSurveyResponse(
                    dialog = dialog
                )
            },
            onRightClick = { dialog -> dismissDialog(dialog) }
        )
    }

    private fun finishWithSurveyResponse(dialog: DialogInterface) {
        dialog.dismiss()
        // The response is returned unchanged so the caller gets it back on cancel; if the
        // launching intent lacked it, a null extra is put.
        val surveyResponse = IntentCompat.getParcelableExtra(
            intent,
            "extraSurveyResponse",
            SurveyResponse::class.java
        )
        val resultIntent = Intent().apply {
            putExtra("extraSurveyResponse", surveyResponse)
        }

        // RESULT_CANCELED marks leaving early, unlike the RESULT_OK set by both completion paths.
        setResult(RESULT_CANCELED, resultIntent)
        finish()
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun showOneButtonDialog() {
        showDialog(
            DialogProperties(
                dialogType = DialogProperties.DialogType.ONE_BUTTON,
                title = getString(StringResourceIds.surveyCompletedTitle),
                positiveTextButton = getString(StringResourceIds.surveyCompletedButton),
            ),
            onLeftClick = { dialog ->
                finishWithResultOk(
                    dialog = dialog
                )
            }
        )
    }

    private fun finishWithResultOk(dialog: DialogInterface) {
        dialog.dismiss()
        // Completion carries no data intent, only the result code.
        setResult(RESULT_OK)
        finish()
    }

    private fun handleBackPress() {
        hideKeyboard()
        val navController = binding.surveyContainer.findNavController()
        // Null when the graph has no destination yet, which falls through to the else branch.
        val currentDestinationId = navController.currentDestination?.id

        // The start screen defers to the view model; the last screen finishes as completed
        when (currentDestinationId) {
            ResourceIds.surveyStartDestination -> {
                viewModel.clearWallEvents()
            }

            ResourceIds.surveyEndDestination -> {
                setResult(RESULT_OK)
                finish()
            }

            else -> {
                // popBackStack returns false when nothing could be popped, so the activity
                // finishes instead of ignoring the press.
                if (!navController.popBackStack()) {
                    finish()
                }
            }
        }
    }

    private fun applyWindowInsets(insetter: InsetterDsl) {
        insetter.type(navigationBars = true, statusBars = true) {
            padding()
        }
    }

    private fun setupNavGraph() {
        val fragment = binding.surveyContainer
            .getFragment<NavHostFragment>()
        val navController = fragment.findNavController()

        val navGraph = navController.navInflater.inflate(
            ResourceIdsD.surveyNavGraph
        ).apply {
            // Setting the start destination explicitly keeps it equal to the id that
            // handleBackPress checks.
            setStartDestination(
                ResourceIds.surveyStartDestination
            )
        }

        // The response is read here as a plain Parcelable under a different argument key, and it
        // may be null if the intent lacked it.
        navController.setGraph(
            navGraph,
            bundleOf(
                "ARG_SURVEY_RESPONSE" to IntentCompat.getParcelableExtra(
                    intent,
                    "extraSurveyResponse",
                    Parcelable::class.java
                )
            )
        )
    }

    companion object {

    }
}
