/*
 * Shows the third onboarding step, whose second button depends on the current account. An
 * anonymous user, or a signed-in user without PDPA consent, is sent to the next destination, while
 * a signed-in user who has consented finishes onboarding instead. The user comes from a LiveData
 * on the activity-scoped AccountViewModel and is observed with the view lifecycle, so the button's
 * text and click handler are rebuilt on each emission. Finishing records that onboarding was
 * presented, starts the main screen and closes this activity.
 */
package com.obvitix.transitia.ui.onboarding.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import app.account2.AccountViewModel
import app.animation.ActivityAnimator
import app.async.hideKeyboard
import app.async.navigateSafely
import app.support.IntentFactory
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.FragmentThirdOnboardingBinding
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.preference.OnboardingPreferences
import slide.DrawableFactory
import javax.inject.Inject

@AndroidEntryPoint
class ThirdOnboardingFragment
    : Hilt_ThirdOnboardingFragment(LayoutIds.fragmentThirdOnboarding) {

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentThirdOnboardingBinding.bind(fragment.requireView())
    }

    @Inject
    lateinit var onboardingPreferences: OnboardingPreferences

    // Scoped to the activity, so other fragments in the same activity share this instance and its
    // user.
    private val viewModel: AccountViewModel by activityViewModels()

    private fun setupViews() {
        binding.apply {
            // The frame's background is built in code at view setup.
            frameLayout.background = DrawableFactory.createBackground(requireContext())

            firstButton.setOnClickListener {
                navigateBack()
            }
        }
    }

    private fun navigateBack() {
        hideKeyboard()
        // Try to go back to previous fragment in navigation stack
        if (!findNavController().popBackStack()) {
            // If no previous fragment, finish the activity
            activity?.finish()
        }
    }

    private fun navigateNext() {
        findNavController().navigateSafely(ResourceIds.actionThirdOnboardingNext)
    }

    private fun finishOnboarding() {
        // Written before the activity finishes, so the flag is already stored when this screen
        // closes.
        onboardingPreferences.isObdAlreadyPresented = true

        startActivity(
            IntentFactory.createMainIntent(requireActivity())
        )

        ActivityAnimator.animateClose(requireActivity())
        requireActivity().finish()
    }

    private fun observeUser() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and never reach a
        // stale binding.
        viewModel.getUserLiveData().observe(viewLifecycleOwner) { user ->
            updateActionButton(user)
        }
    }

    private fun updateActionButton(user: BelbeViaUser) {
        // The anonymous check is taken once per emission, but isPdpaConsented is queried again on
        // click rather than captured here.
        val isAnonymous = user is AnonymousUser

        binding.apply {
            secondButton.apply {
                // For example, an anonymous user sees the next label whatever the consent state; a
                // signed-in consented user sees finish; a signed-in user without consent sees
                // next.
                setText(
                    when {
                        isAnonymous -> StringIds.onboardingNext
                        viewModel.isPdpaConsented() -> StringIds.onboardingFinish
                        else -> StringIds.onboardingNext
                    }
                )

                // Each emission replaces the previous listener, so only the latest user's branch
                // runs.
                setOnClickListener {
                    when {
                        isAnonymous -> navigateNext()
                        viewModel.isPdpaConsented() -> finishOnboarding()
                        else -> navigateNext()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views are set up before observation starts.
        setupViews()
        observeUser()
    }
}
