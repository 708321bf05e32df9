/*
 * Edits the user's profile, with the form bound to a fragment-scoped ProfileViewModel and this
 * fragment handed to the layout as a variable. onViewCreated wires the bindings, back handling,
 * birth-date limits and gender choices, then observes the view model. Loading toggles the busy
 * state, errors show a banner, a save event closes the editor, and the profile strength drives the
 * shimmer and progress views. Leaving goes through updateHasChanges, whose answer either opens a
 * discard dialog or closes the editor.
 */
package com.obvitix.transitia.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import account.viewmodel.ProfileViewModel
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.EditUserProfileFragmentBinding
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.async.findWindow
import app.async.hideKeyboardAndClearFocus
import app.async.showBanner
import app.async.showQueued
import io.belbevia.viaauth.model.`object`.Gender
import app.network.error.NetworkErrorStatus
import app.support.DateTimeUtils

@AndroidEntryPoint
class EditUserProfileFragment : Hilt_EditUserProfileFragment() {

    /**
     * Set in onCreateView; any use before that throws.
     */
    private lateinit var binding: EditUserProfileFragmentBinding
    private val viewModel: ProfileViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = EditUserProfileFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the layout its two variables, the view model and this fragment, whose public
        // handlers such as onNameEditorAction the layout can bind to.
        binding.setViewModel(viewModel)
        binding.setFragment(this)
        // The view lifecycle stops the bound validation message once the view is destroyed.
        binding.setLifecycleOwner(viewLifecycleOwner)
        // Pads the root by the status bar inset, so the top of the form is not drawn beneath the
        // status bar.
        binding.root.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
        registerBackCallback()
        setupDatePicker()
        setupGenderDropdown()

        with(viewModel) {
            observeLoading().observe(viewLifecycleOwner) { isLoading -> setLoading(isLoading) }
            observeError().observe(viewLifecycleOwner) { status -> showErrorBanner(status) }
            // A saved profile closes the editor; the success banner is broadcast by the view model.
            observeBannerEvent().observe(viewLifecycleOwner) { navigateBack() }
            // The answer to updateHasChanges: true keeps the editor open behind the discard
            // dialog, and false leaves at once.
            observeHasChanges().observe(viewLifecycleOwner) { hasChanges ->
                if (hasChanges) showDiscardConfirmation() else navigateBack()
            }
            // Only the second component, the percentage, is used; the first is ignored.
            observeStrength().observe(viewLifecycleOwner) { (_, progressPercent) ->
                showStrength(progressPercent)
            }
        }
    }

    /**
     * On IME Done, or a key event carrying Enter, it hides the keyboard and validates the name. It
     * returns true in every case, so the editor's own action handling never runs.
     */
    fun onNameEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            // Only IME_ACTION_DONE or Enter closes the keyboard; other actions are consumed.
            if (keyEvent == null || keyEvent.keyCode != KeyEvent.KEYCODE_ENTER) {
                return true
            }
        }
        hideKeyboardAndClearFocus()
        viewModel.validateName()
        return true
    }

    /**
     * The shared exit for a saved profile, an unchanged profile and a confirmed discard; the
     * keyboard is hidden before the screen goes away.
     */
    private fun navigateBack() {
        hideKeyboardAndClearFocus()
        // The editor is not the graph's start destination; a failed pop finishes the host instead.
        if (!findNavController().navigateUp()) {
            activity?.finish()
        }
    }

    /**
     * Registered with the view lifecycle and enabled from the start, so while the view exists a
     * back press never pops directly but goes through the has-changes check.
     */
    private fun registerBackCallback() {
        // Back asks the view model for unsaved changes, like the toolbar's navigation button.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.updateHasChanges()
                }
            }
        )
    }

    /**
     * Only the positive button leaves, through navigateBack; the negative button just dismisses
     * the dialog and keeps the edits.
     */
    private fun showDiscardConfirmation() {
        DialogBuilder(requireContext())
            .setTitle(R.string.edit_profile_discard_title)
            .setMessage(R.string.edit_profile_discard_message)
            .setPositiveButton(R.string.edit_profile_discard_confirm) { _, _ ->
                navigateBack()
            }
            .setNegativeButton(R.string.edit_profile_discard_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .showQueued()
    }

    private fun showStrength(progressPercent: Int) {
        with(binding) {
            // At 100 or more the shimmer is stopped, and both the shimmer and the progress bar are
            // hidden. Below that, for example at 60, the shimmer runs and the visible bar shows
            // 60.
            val isProgressCompleted = progressPercent >= 100
            shimmerLayout.isGone = isProgressCompleted
            if (isProgressCompleted) {
                shimmerLayout.hideShimmer()
                shimmerLayout.stopShimmer()
            } else {
                shimmerLayout.showShimmer(true)
            }
            progressIndicator.setProgress(progressPercent)
            progressIndicator.isGone = isProgressCompleted
        }
    }

    /**
     * A null status shows nothing. The banner goes on the window's decor view when there is one,
     * otherwise on the coordinator.
     */
    private fun showErrorBanner(status: NetworkErrorStatus?) {
        status?.let { st: NetworkErrorStatus ->
            showBanner(
                ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(requireContext(), st),
                findWindow()?.decorView ?: binding.coordinator,
            )
        }
    }

    private fun setupDatePicker() {
        // Birth dates from the app's earliest date up to three years ago, as on registration.
        binding.birthDateField.minDate = DateTimeUtils.getMinDate()
        binding.birthDateField.maxDate = DateTimeUtils.yearsAgo(3)
        binding.birthDateField.setOnDialogShowListener { hideKeyboardAndClearFocus() }
    }

    /**
     * The three labels come from string resources in this order; a picked text that matches none
     * of them becomes Gender.UNKNOWN.
     */
    private fun setupGenderDropdown() {
        val maleString: String = getString(R.string.gender_male)
        val femaleString: String = getString(R.string.gender_female)
        val otherString: String = getString(R.string.gender_other)
        val items: List<CharSequence> = listOf<String>(maleString, femaleString, otherString)
        binding.genderField.setItems(items) { _, text ->
            // The text reaches genderText through the two-way binding; the code sent on save comes
            // from the selected Gender.
            binding.genderField.setText(text)
            viewModel.setSelectedGender(
                when (text) {
                    maleString -> Gender.MALE
                    femaleString -> Gender.FEMALE
                    otherString -> Gender.OTHER
                    else -> Gender.UNKNOWN
                }
            )
        }
    }
}
