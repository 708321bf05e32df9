/*
 * Shows a middle onboarding step with two buttons, whose listeners are attached in onViewCreated
 * once the view exists. The first button hides the keyboard and pops the navigation back stack, or
 * finishes the activity when there is nothing to pop. The second button navigates forward through
 * a fixed action id.
 */
package com.obvitix.transitia.ui.onboarding.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import app.async.hideKeyboard
import app.async.navigateSafely
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.databinding.FragmentSecondOnboardingBinding

@AndroidEntryPoint
class SecondOnboardingFragment
    : Hilt_SecondOnboardingFragment(LayoutIds.fragmentSecondOnboarding) {

    // The binding is resolved from requireView, so it can only be read while the view exists.
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentSecondOnboardingBinding.bind(fragment.requireView())
    }

    private fun setupClickListeners() {
        binding.apply {
            firstButton.setOnClickListener {
                navigateBack()
            }

            secondButton.setOnClickListener {
                navigateNext()
            }
        }
    }

    private fun navigateBack() {
        // The keyboard is hidden before leaving so it does not stay open over the previous screen
        // or the closing activity.
        hideKeyboard()
        // Try to go back to previous fragment in navigation stack
        if (!findNavController().popBackStack()) {
            // If no previous fragment, finish the activity
            activity?.finish()
        }
    }

    private fun navigateNext() {
        findNavController().navigateSafely(ResourceIds.actionSecondOnboardingNext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }
}
