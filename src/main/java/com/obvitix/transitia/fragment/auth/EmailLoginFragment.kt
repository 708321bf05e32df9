/*
 * Runs an email and password login screen, binding its layout to a fragment-scoped account view
 * model and an activity-scoped signal view model. Layout callbacks reach this fragment through the
 * binding, while observers of the account model's LiveData hide the keyboard, show network error
 * banners, toggle the input fields and send a signal when the loading flag turns true. The binding
 * must be inflated in onCreateView before onViewCreated wires anything.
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
import dagger.hilt.android.AndroidEntryPoint
import app.account3.AccountViewModel
import app.account3.SignalViewModel
import app.async.hideKeyboardAndClearFocus
import app.async.showBanner
import app.network.error.NetworkErrorStatus
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import app.support.IntentFactory
import text.StringFormatter
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.databinding.FragmentEmailLoginBinding

@AndroidEntryPoint
class EmailLoginFragment : Hilt_EmailLoginFragment() {
    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentEmailLoginBinding

    private val emailViewModel by viewModels<AccountViewModel>()
    /**
     * Shared with the host activity, so a signal sent here reaches whatever observes it at
     * activity level.
     */
    private val navViewModel by activityViewModels<SignalViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEmailLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            setFragment(this@EmailLoginFragment)
            setViewModel(emailViewModel)
            setPresenter(navViewModel)
            // Using the view's lifecycle lets layout expressions follow LiveData and stop when the
            // view is destroyed, even if the fragment survives.
            lifecycleOwner = viewLifecycleOwner
        }

        // The callback receives the clicked text, which openRegister ignores.
        StringFormatter.setClickableText(binding.registerButton, "register") {
            openRegister(it)
        }

        // Observers are tied to viewLifecycleOwner so a recreated view does not stack duplicate
        // observers.
        emailViewModel.pendingEventLiveData.observe(viewLifecycleOwner) { onNavigateRequested(it) }
        emailViewModel.resultEventLiveData.observe(viewLifecycleOwner) { showErrorBanner(it) }
        emailViewModel.ready.observe(viewLifecycleOwner) { updateFormEnabled(it) }
        emailViewModel.userLiveData.observe(viewLifecycleOwner) { setLoading(it) }
        emailViewModel.loading.observe(viewLifecycleOwner) { onLoginFinished(it) }
    }

    fun navigateToNextScreen() {
        hideKeyboardAndClearFocus()
        findNavController().navigate(ResourceIds.HOME_PIN_BOARD)
    }

    fun navigateBackOrFinish() {
        hideKeyboardAndClearFocus()

        // popBackStack returns false when nothing is left to pop, and only then is the activity
        // signalled.
        if (!findNavController().popBackStack()) {
            navViewModel.sendSignal()
        }
    }

    /**
     * Submits on the keyboard's Done action or a hardware Enter key-down, so Enter's key-up does
     * not submit twice; false is returned either way.
     */
    fun onSubmitAction(v: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE ||
            (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN)
        ) {
            hideKeyboardAndClearFocus()
            emailViewModel.submitLogin()
            false
        } else {
            false
        }
    }

    private fun onNavigateRequested(@Suppress("UNUSED_PARAMETER") value: Unit) {
        hideKeyboardAndClearFocus()
    }

    private fun showErrorBanner(status: NetworkErrorStatus) {
        showBanner(ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(requireContext(), status))
    }

    private fun updateFormEnabled(enabled: Boolean) {
        binding.emailField.isEnabled = enabled
        binding.passwordField.isEnabled = enabled

        // Disabled fields drop focus so neither keeps the cursor.
        if (!enabled) {
            binding.emailField.clearFocus()
            binding.passwordField.clearFocus()
        }
    }

    private fun onLoginFinished(state: Boolean) {
        // A false value is ignored; only true clears loading and signals the activity.
        if (state) {
            setLoading(false)
            navViewModel.sendSignal()
        }
    }

    private fun openRegister(@Suppress("UNUSED_PARAMETER") value: String) {
        startActivity(IntentFactory.createRegisterIntent(requireContext()))
    }

    companion object
}
