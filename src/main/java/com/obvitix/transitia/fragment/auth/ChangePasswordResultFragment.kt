/*
 * Shows the result screen after a password change request and lets the user go back, resend a
 * signal or resubmit the change. The email passed in the arguments is read in onCreate and later
 * handed to the screen's view model through an assisted factory. The view observes that view model
 * for the email text, banner messages, alert events and a countdown that controls the resubmit
 * button. Resending goes through an activity-scoped view model shared with the activity, while
 * resubmitting goes through the screen's own view model.
 */
package com.obvitix.transitia.fragment.auth

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import app.account3.ChangePasswordResultViewModel
import app.account3.SignalViewModel
import app.async.showBanner
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.AnimationResourceIds
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.FragmentChangePasswordResultBinding
import dagger.assisted.AssistedFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ChangePasswordResultFragment :
    Hilt_ChangePasswordResultFragment(ResourceIdsB2.fragment_change_password_result) {
    companion object
    private val binding by fragmentViewBinding { fragment ->
        FragmentChangePasswordResultBinding.bind(fragment.requireView())
    }
    /**
     * Scoped to the hosting activity, so the same instance is shared with the activity and with
     * other fragments in it that request this type.
     */
    private val viewModel: SignalViewModel by activityViewModels()

    private val assistedViewModel: ChangePasswordResultViewModel by viewModels(
        factoryProducer = {
            object : AbstractSavedStateViewModelFactory(this@ChangePasswordResultFragment, arguments) {
                /**
                 * Runs lazily on the first access to assistedViewModel, which happens in
                 * onViewCreated. By then onCreate has filled email, and Hilt has injected the
                 * factory during attach. If the arguments lack KEY_EMAIL, null is passed on.
                 */
                override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                    return changePasswordResultViewModelFactory.create(handle, email) as T
                }

            }
        }
    )

    /**
     * Is null until onCreate reads the arguments. It must be set before the view model is first
     * created, because the factory reads it only once.
     */
    private var email: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        email = arguments?.getString("KEY_EMAIL")
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val navController = findNavController()
        // When this screen exits and the destination is already sign_up_result, it fades out.
        // Every other transition keeps the default animation.
        return if (!enter && navController.currentDestination?.id == ResourceIds.sign_up_result) {
            AnimationUtils.loadAnimation(requireContext(), AnimationResourceIds.fade_out)
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupResendListener()
        setupBackListeners()
        setupResendButton()

        observeEmail()

        assistedViewModel.apply {
            // Each alert event value is forwarded to setLoading.
            alertEvent.observe(viewLifecycleOwner) {
                setLoading(it)
            }

            bannerMessage.observe(viewLifecycleOwner) {
                showBanner(it)
            }
        }

    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    private fun setupBackListeners() {
        binding.firstButton.setOnClickListener {
            navigateBack()
        }
        binding.secondButton.setOnClickListener {
            navigateBack()
        }
    }

    private fun setupResendListener() {
        binding.thirdButton.setOnClickListener {
            resendCode()
        }
    }

    @AssistedFactory
    interface AssistedViewModelFactory {
        fun create(savedStateHandle: SavedStateHandle, email: String?): ChangePasswordResultViewModel
    }

    @Inject
    lateinit var changePasswordResultViewModelFactory: AssistedViewModelFactory

    private fun observeEmail() {
        assistedViewModel
            .apply {
                email.observe(viewLifecycleOwner) {
                    // Re-renders the message every time the view model's email changes, inserting
                    // the value into the template.
                    binding.secondTextView.text = getString(StringIds.send_signal_message_template_str, it)
                }
            }
    }

    private fun setupResendButton() {
        binding.apply {
            fourthButton.setOnClickListener {
                // The resulting countdown arrives through loadingState, which the observer below
                // renders.
                assistedViewModel.submitChangePassword()
            }

            assistedViewModel.loadingState.observe(viewLifecycleOwner) {
                // Any positive value is treated as seconds left. For example, 30 disables the
                // button and shows the timer text with 30. Zero or a negative value re-enables it
                // with the plain resend label.
                if (it > 0) {
                    fourthButton.isEnabled = false
                    fourthButton.text = getString(StringIds.resend_code_timer_template_str, it)
                } else {
                    fourthButton.isEnabled = true
                    fourthButton.text = getString(StringIds.resend_code_str)
                }
            }
        }
    }

    private fun resendCode() {
        // Calls setLoading(false) first and only then asks the shared view model to send the
        // signal.
        setLoading(false)
        viewModel.sendSignal()
    }
}
