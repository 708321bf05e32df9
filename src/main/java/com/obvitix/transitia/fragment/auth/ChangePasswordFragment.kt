/*
 * Drives the reset-password screen. The layout gets this fragment, a fragment-scoped
 * ChangePasswordViewModel and the activity-scoped SignalViewModel as its handler. The view model's
 * loading and banner outputs drive the screen, and its navigate event only closes the keyboard
 * here. Cancel pops the back stack, and IME Done or Enter submits the request.
 */
package com.obvitix.transitia.fragment.auth

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.account3.ChangePasswordViewModel
import app.account3.SignalViewModel
import app.async.hideKeyboardAndClearFocus
import app.async.showBanner
import com.obvitix.transitia.databinding.ChangePasswordFragmentBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * The reset-password request: the user's email gets a link to set a new password. Reached from the email login's
 * "Forgot password" (its destination HOME_PIN_BOARD in the login graph).
 */
@AndroidEntryPoint
class ChangePasswordFragment : Hilt_ChangePasswordFragment() {
    private lateinit var binding: ChangePasswordFragmentBinding

    private val viewModel by viewModels<ChangePasswordViewModel>()
    /**
     * Scoped to the activity, so this screen shares one instance with other screens in the same
     * activity.
     */
    private val signalViewModel by activityViewModels<SignalViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChangePasswordFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            setFragment(this@ChangePasswordFragment)
            setViewModel(viewModel)
            setHandler(signalViewModel)
            // Bound LiveData then updates the views only while the view lifecycle is active.
            lifecycleOwner = viewLifecycleOwner
        }
        // The event's value is ignored; its only effect here is closing the keyboard.
        viewModel.navigateEvent.observe(viewLifecycleOwner) { hideKeyboardAndClearFocus() }
        viewModel.loading.observe(viewLifecycleOwner) { setLoading(it) }
        viewModel.bannerAttributes.observe(viewLifecycleOwner) { showBanner(it) }
    }

    fun onCancelClick() {
        hideKeyboardAndClearFocus()
        findNavController().popBackStack()
    }

    /** IME Done or Enter sends the request; the editor's own handling still runs. */
    fun handleChangePasswordDoneAction(v: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Enter counts only on ACTION_DOWN, so one Enter press submits once rather than on both
        // its down and up events.
        if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN)) {
            hideKeyboardAndClearFocus()
            viewModel.submitChangePassword()
        }
        return false
    }
}
