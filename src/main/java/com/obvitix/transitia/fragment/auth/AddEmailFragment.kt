/*
 * Shows a form where the user types an email address and hands it to a view model shared across
 * the change-email navigation graph. The text reaches the view model either from the submit button
 * or from the keyboard's done or Enter action. While the view is at least started, the fragment
 * collects two view-model flows: error messages are shown on the text field, and each wall event
 * opens the verification wall with that event as its argument. The cancel button only asks the
 * view model to refresh.
 */
package com.obvitix.transitia.fragment.auth

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.account3.ChangeEmailViewModel
import app.async.hideKeyboardAndClearFocus
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.databinding.FragmentAddEmailBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AddEmailFragment: Hilt_AddEmailFragment(LayoutResources.fragment_add_email) {

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentAddEmailBinding.bind(fragment.requireView())
    }
    /**
     * Scoped to the navigation graph, so the fragments in that graph share one instance and its
     * state.
     */
    private val viewModel by hiltNavGraphViewModels<ChangeEmailViewModel>(ResourceIds.change_email_nav_graph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupCancelButton()
        setupEmailField()
        setupSubmitButton()

        val wallEvents = viewModel.wallEvents
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // no navigation is attempted while the fragment is stopped.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                wallEvents.collect { type ->
                    findNavController()
                        .navigate(ResourceIds.verification_email_wall, bundleOf("KEY_WALL_TYPE" to type))
                }
            }
        }

    }

    private fun setupEmailField() {

        val field = binding.clearableTextForm

        val errorMessages = viewModel.errorMessages
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                errorMessages.collect { field.setError(it) }
            }
        }

        field.setOnEditTextEditorActionListener { _, actionId, event -> onEditorAction(actionId, event)}
    }

    private fun onEditorAction(actionId: Int, event: KeyEvent?): Boolean {

        // A soft-keyboard DONE or a hardware Enter key-down counts. An Enter key-up gives false,
        // so one key press submits only once.
        val submit = actionId == EditorInfo.IME_ACTION_DONE ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN)

        if (submit) {
            hideKeyboardAndClearFocus()
            viewModel.submitEmailChange(binding.clearableTextForm.getText())
        }

        // Returns false even after submitting, so the action is not reported as consumed.
        return false
    }

    private fun setupSubmitButton() {
        val button = binding.firstButton
        button.setOnClickListener { onSubmitClick(it) }
    }

    private fun onSubmitClick(view: View) {
        hideKeyboardAndClearFocus()
        viewModel.submitEmailChange(binding.clearableTextForm.getText())
    }

    private fun setupCancelButton() {

        val button = binding.secondButton

        button.setOnClickListener { onCancelClick(it) }
    }

    private fun onCancelClick(view: View) {
        // The typed text is not sent here; only a refresh is requested.
        viewModel.requestRefresh()
    }
}
