/*
 * Runs the last onboarding page with back, LINE login and done buttons. loginViewModel is built by
 * the injected factory from the injected launcher. When it reports a login, the page goes to
 * onDone, and when it emits an account through errorMessages, it opens third-party registration
 * with that account. onDone finishes onboarding at once if the account view-model reports PDPA
 * consent, and otherwise shows the consent wall. Finishing marks onboarding as presented, starts
 * the main screen and closes this activity.
 */
package com.obvitix.transitia.ui.onboarding.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.account2.AccountViewModel
import app.account3.LoginViewModel
import app.animation.ActivityAnimator
import app.async.hideKeyboard
import app.async.showPdpaConsentWall
import app.notification.NotificationCenter
import app.support.IntentFactory
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.ThirdPartyRegisterActivity
import com.obvitix.transitia.databinding.FragmentFourthOnboardingBinding
import com.obvitix.transitia.fragment.auth.LoginFragment
import com.obvitix.transitia.model.preference.OnboardingPreferences
import dagger.hilt.android.AndroidEntryPoint
import slide.DrawableFactory
import app.thirdpartylogin.LineLoginLauncher
import javax.inject.Inject

/**
 * The last onboarding page: an optional login (LoginFragment's LINE login, through the launcher and
 * view-model factory its injector hands in), or going on without one. A user who has not given the
 * PDPA consent sees the consent wall first; the page then ends onboarding as page 3 does.
 */
@AndroidEntryPoint
class FourthOnboardingFragment : Hilt_FourthOnboardingFragment(LayoutResources.fragmentFourthOnboarding) {

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentFourthOnboardingBinding.bind(fragment.requireView())
    }

    @Inject
    lateinit var userSession: NotificationCenter

    @Inject
    lateinit var preferences: OnboardingPreferences

    @Inject
    lateinit var eventSource: LineLoginLauncher

    @Inject
    lateinit var loginListener: LoginFragment.ThirdPartyLoginViewModelFactory

    /**
     * Scoped to the activity, so it outlives this fragment and is shared with any fragment of the
     * same activity that asks for it.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    /**
     * Whatever class is requested, this factory returns the model the injected factory builds from
     * eventSource; the cast holds because only LoginViewModel is requested through it.
     */
    private val loginViewModel: LoginViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = loginListener.create(eventSource) as T
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.frameLayout.background = DrawableFactory.createBackground(requireContext())
        binding.firstButton.setOnClickListener { navigateBack() }
        // Starts the LINE login through the login view-model.
        binding.secondButton.setOnClickListener { loginViewModel.observeLineLogin() }
        binding.thirdButton.setOnClickListener { onDone() }

        // As in LoginFragment: a finished login ends the page; an unknown LINE account goes to registration.
        loginViewModel.loading.observe(viewLifecycleOwner) { loggedIn -> if (loggedIn) onDone() }
        // Each emitted account opens registration carrying it under KEY_3RD_PARTY_LOGIN_ACCOUNT,
        // and this page stays beneath it.
        loginViewModel.errorMessages().observe(viewLifecycleOwner) { account ->
            startActivity(Intent(requireContext(), ThirdPartyRegisterActivity::class.java)
                .putExtra("KEY_3RD_PARTY_LOGIN_ACCOUNT", account))
        }
        // finishOnboarding also runs whenever the sync-ads live data reports true, independent of
        // the buttons.
        viewModel.getSyncAdsLiveData().observe(viewLifecycleOwner) { updated -> if (updated) finishOnboarding() }
    }

    private fun onDone() {
        if (viewModel.isPdpaConsented()) {
            finishOnboarding()
        } else {
            // The wall's callback only updates the user info; it does not finish onboarding
            // itself.
            showPdpaConsentWall { viewModel.updateUserInfo() }
        }
    }

    private fun navigateBack() {
        hideKeyboard()
        // With nothing to pop, back closes the activity instead.
        if (!findNavController().popBackStack()) {
            activity?.finish()
        }
    }

    private fun finishOnboarding() {
        // Recorded first, before the main screen starts and this activity finishes.
        preferences.isObdAlreadyPresented = true

        startActivity(
            IntentFactory.createMainIntent(requireActivity())
        )

        // The close animation is requested, then the activity finishes, leaving the main screen in
        // front.
        ActivityAnimator.animateClose(requireActivity())
        requireActivity().finish()
    }
}
