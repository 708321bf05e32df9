package com.obvitix.transitia.fragment.zalnolix

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.async.navigateSafely
import app.async.showBanner
import app.support.IntentFactory
import app.support.formatInstant
import app.viewbinding.fragmentViewBinding
import app.zalnolix.ZalnoLixViewModel
import app.zalnolix.ZalnoLixStatusViewModel
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentZalnolixStatusBinding
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix
import com.obvitix.transitia.view.RestoreTermsUnsubView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import norvotro.SkuCatalog

/**
 * The fan's status page (the purchase page goes on here after a purchase or restore): the plan the
 * user holds and until when, the way to change the plan, restore, terms and unsubscribe. The
 * status view model links an unlinked purchase of a verified user and reports the outcome.
 */
@AndroidEntryPoint
class ZalnoLixStatusFragment : Hilt_ZalnoLixStatusFragment(LayoutResources.v1) {

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentZalnolixStatusBinding.bind(fragment.requireView())
    }

    /** Shared with the other fan screens: the fan as the store and the server know it. */
    private val billingViewModel: ZalnoLixViewModel by activityViewModels()

    private val statusViewModel: ZalnoLixStatusViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.firstButton.setText(R.string.fan_status_change_plan)
        binding.firstButton.setOnClickListener {
            statusViewModel.trackChangeTier()
            findNavController().navigateSafely(R.id.action_zalnoLixStatusFragment_to_zalnoLixSwitchLevelFragment)
        }
        binding.restoreTermsView.updateSubscription(true, object : RestoreTermsUnsubView.OnRestoreTermsUnsubListener {
            override fun onRestoreClick() {
                statusViewModel.updateFanUserStatusFromActivity()
            }

            override fun onTermsClick() {
                startActivity(IntentFactory.createTermsWebIntent(requireContext()))
            }

            override fun onUnsubscribeClick() {
                statusViewModel.trackUnsubscribe()
                startActivity(IntentFactory.createSubscriptionsIntent(requireContext(), billingViewModel.getProductId()))
            }
        })

        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { billingViewModel.fanStateFlow.collect { showFan(it) } }
                launch { statusViewModel.getStateFlow().collect { showFan(it) } }
                // The view model's channels wait for a collector, so each is collected while shown.
                launch { statusViewModel.getWelcomeFlow().collect { } }
                launch { statusViewModel.getBannerFlow().collect { statusViewModel.displayWelcomeBanner() } }
                launch { statusViewModel.getVerificationWallFlow().collect { it?.let(::showBanner) } }
            }
        }
    }

    private fun showFan(zalnoLix: ZalnoLix?) {
        val context = context ?: return
        binding.statusText.text = if (zalnoLix == null) {
            getString(R.string.fan_status_no_plan)
        } else {
            getString(
                R.string.fan_status_plan_until,
                SkuCatalog.getPlanName(context, zalnoLix.productId),
                zalnoLix.expiredAt?.formatInstant(context, "d MMM yyyy").orEmpty()
            )
        }
    }
}
