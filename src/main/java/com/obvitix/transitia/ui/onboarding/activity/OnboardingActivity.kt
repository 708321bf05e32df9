/*
 * Hosts the onboarding navigation graph, which always starts at the first onboarding screen with
 * no arguments. onCreate registers a back handler and pads the nav host container for the
 * navigation bar before building the graph. Back presses walk the nav back stack and then finish
 * with the close animation.
 */
package com.obvitix.transitia.ui.onboarding.activity

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.animation.ActivityAnimator
import app.async.hideKeyboardAndClearFocus
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsD
import com.obvitix.transitia.databinding.ActivityOnboardingBinding
import com.obvitix.transitia.model.preference.OnboardingPreferences
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import javax.inject.Inject

@AndroidEntryPoint
class OnboardingActivity : Hilt_OnboardingActivity() {
    private lateinit var binding: ActivityOnboardingBinding

    @Inject
    lateinit var preferences: OnboardingPreferences

    /**
     * Reuses the binding once it is inflated; onCreate reads binding.container after
     * super.onCreate, so this must have run before then.
     */
    override fun getContentLayout(): View {
        if (!::binding.isInitialized) {
            binding = ActivityOnboardingBinding.inflate(layoutInflater)
        }
        return binding.root
    }

    override fun showsConnectionBanner(): Boolean {
        return false
    }

    private fun handleBackPressed() {
        hideKeyboardAndClearFocus()
        val navController = binding.container.findNavController()
        // The activity finishes only when popBackStack reports that nothing was popped.
        val handled = navController.popBackStack()
        if (handled.not()) {
            this@OnboardingActivity.finish()
        }
    }

    private fun setupNavGraph() {
        val navController =
            binding.container.getFragment<NavHostFragment>()
                .findNavController()
        val graph = navController.navInflater.inflate(ResourceIdsD.onboardingNavGraph)
        // The start destination is set in code here, overriding whatever the inflated graph
        // declares, on every launch.
        graph.setStartDestination(ResourceIds.firstOnboardingFragment)
        navController.setGraph(graph, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this) { handleBackPressed() }
        binding.container.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }
        setupNavGraph()
    }

    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }
}
