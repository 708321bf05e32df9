/*
 * Runs the screen for changing the account email, driving a view model shared by the change-email
 * navigation graph. The back, resend and submit buttons and the email field's keyboard action are
 * wired up in onViewCreated; submitting from the button or the keyboard sends the field's current
 * text to submitEmailChange. Error messages come back from the view model and are shown on the
 * field, while wall events navigate to the verification wall. Both flows are collected only while
 * the view is at least STARTED, and collection restarts each time it returns.
 */
package com.obvitix.transitia.fragment.auth

import app.account3.ChangeEmailViewModel
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.databinding.FragmentChangeEmailBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.async.hideKeyboardAndClearFocus
import app.viewbinding.fragmentViewBinding

@AndroidEntryPoint
class ChangeEmailFragment : Hilt_ChangeEmailFragment(ResourceIdsB2.fragment_change_email) {
    /**
     * The binding is built from requireView, so it is only usable while the view exists; touching
     * it before onViewCreated would throw.
     */
    private val binding: FragmentChangeEmailBinding by fragmentViewBinding { fragment: Fragment ->
        FragmentChangeEmailBinding.bind(fragment.requireView())
    }

    // Scoped to the back stack entry of the navigation graph, not to this fragment.
    private val viewModel: ChangeEmailViewModel by hiltNavGraphViewModels(ResourceIds.change_email_nav_graph)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Each call only sets listeners or launches coroutines on viewLifecycleOwner, so all of
        // them end with the view and are set up again when the view is recreated.
        bindResendClick()
        bindBackClick()
        observeState()
        bindSubmitClick()
        observeWallEvents()
    }

    private fun bindSubmitClick() {
        binding.secondButton.setOnClickListener {
            // The keyboard is hidden before reading the text, the same as on the keyboard submit
            // path in handleEditorAction.
            hideKeyboardAndClearFocus()
            viewModel.submitEmailChange(binding.emailForm.getText())
        }
    }

    private fun observeState() {
        binding.emailForm.apply {
            // Prefilling runs once per view creation rather than on every restart, so text the
            // user typed survives a stop and start.
            viewLifecycleOwner.lifecycleScope.launch {
                setText(viewModel.loadCurrentEmail())
            }
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.errorMessages.collect {
                        // Each emitted message replaces the field's current error.
                        setError(it)
                    }
                }
            }

            this.setOnEditTextEditorActionListener { v, actionId, event ->
                handleEditorAction(v, actionId, event)
            }
        }
    }

    // Submits on the IME done action or the enter key press; a submitting event is consumed.
    private fun handleEditorAction(
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Only ACTION_DOWN counts, so one enter press, which sends both a down and an up event,
        // submits once; a soft-keyboard action with a null event is decided by actionId alone.
        if (actionId == EditorInfo.IME_ACTION_DONE
            || (event?.keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN) ) {
            hideKeyboardAndClearFocus()
            viewModel.submitEmailChange(binding.emailForm.getText())
            return true
        }
        // Returning false leaves other actions to the default handling.
        return false
    }

    private fun bindResendClick() {
        binding.thirdButton.setOnClickListener {
            viewModel.requestRefresh()
        }
    }

    private fun bindBackClick() {
        binding.firstButton.setOnClickListener {
            navigateBack()
        }
    }

    private fun observeWallEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every wall event navigates, passing its wall type under "KEY_WALL_TYPE", which
                // the destination has to read under that same key.
                viewModel.wallEvents.collect { wallType ->
                    findNavController().navigate(
                        ResourceIds.action_to_verification_email_wall,
                        bundleOf(
                            "KEY_WALL_TYPE" to wallType,
                        )
                    )
                }
            }
        }
    }

    private fun navigateBack(){
        hideKeyboardAndClearFocus()
        // If there is nothing left to pop, popBackStack returns false and the screen stays where
        // it is.
        findNavController().popBackStack()
    }
}
