/*
 * Products in the shared billing view model's skuList fill the list. A tapped row becomes the
 * billing view model's selected SKU, which is passed to the tier view model and enables the action
 * button only when canPurchase is true. The action button starts the store purchase of that
 * selection. The billingState observer then reports each outcome to the tier view model: success
 * pops back, failure shows an alert, and cancellation is only reported. Restore, terms and
 * unsubscribe go through the same shared billing view model.
 */
package com.obvitix.transitia.fragment.zalnolix

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.support.AlertDialogHelper
import app.support.IntentFactory
import app.viewbinding.fragmentViewBinding
import app.zalnolix.ChangeTierViewModel
import app.zalnolix.ZalnoLixViewModel
import billingui.SkuDetailsAdapter
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.FragmentZalnolixSwitchLevelBinding
import com.obvitix.transitia.repository.BillingRepository
import com.obvitix.transitia.view.RestoreTermsUnsubView

/**
 * Changing the fan plan: the plans the store offers (the held one not purchasable), bought with the
 * action button; a completed change goes back to the status page.
 */
class ZalnoLixSwitchLevelFragment : Hilt_ZalnoLixSwitchLevelFragment(LayoutResources.w1) {

    /**
     * Bound through requireView, so it is used only inside onViewCreated and the observers tied to
     * the view lifecycle.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentZalnolixSwitchLevelBinding.bind(fragment.requireView())
    }

    /**
     * Scoped to the activity, so the SKU list, selection and purchase state are the same objects
     * the other fan screens see.
     */
    private val billingViewModel: ZalnoLixViewModel by activityViewModels()

    /**
     * Scoped to this fragment and rebuilt each time the page is opened.
     */
    private val tierViewModel: ChangeTierViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // The row click passes only the SKU on; the second argument is ignored.
        val skuAdapter = SkuDetailsAdapter { sku, _ -> billingViewModel.selectSku(sku) }
        binding.recyclerView.adapter = skuAdapter
        // A null list shows as empty; the whole list is redrawn after each replacement.
        billingViewModel.skuList.observe(viewLifecycleOwner) { skuList ->
            skuAdapter.setSkuDetailsList(skuList.orEmpty())
            skuAdapter.notifyDataSetChanged()
        }
        // A null selection leaves the tier view model unchanged but disables the button, as does a
        // product with canPurchase false.
        billingViewModel.selectedSku.observe(viewLifecycleOwner) { sku ->
            if (sku != null) tierViewModel.setSkuDetails(sku)
            binding.actionButton.isEnabled = sku?.canPurchase == true
        }
        binding.actionButton.setText(StringResourceIds.join_button_default)
        // The store purchase flow needs the activity, so requireActivity is passed at click time.
        binding.actionButton.setOnClickListener { billingViewModel.purchaseSelectedSku(requireActivity()) }
        // Success is matched by type, while Failed and Cancelled are single objects. Any other
        // state leaves the screen as it is.
        billingViewModel.billingState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is BillingRepository.PurchaseFlowState.Success -> {
                    tierViewModel.onChangeTierSuccess()
                    // Pops this page off the back stack after a completed purchase.
                    findNavController().popBackStack()
                }
                BillingRepository.PurchaseFlowState.Failed -> {
                    tierViewModel.onConnectionFailure()
                    // The alert uses requireContext, which is safe here because the observer runs
                    // only while the view is alive.
                    AlertDialogHelper.showAlertDialog(requireContext(), StringResourceIds.purchase_failed_message)
                }
                BillingRepository.PurchaseFlowState.Cancelled -> tierViewModel.onUserCancelled()
                else -> {}
            }
        }

        binding.restoreTermsView.updateSubscription(true, object : RestoreTermsUnsubView.OnRestoreTermsUnsubListener {
            override fun onRestoreClick() {
                // Restore here asks the billing view model to refresh purchases, instead of going
                // through the status view model as the status page does.
                billingViewModel.refreshPurchases()
            }

            override fun onTermsClick() {
                startActivity(IntentFactory.createTermsWebIntent(requireContext()))
            }

            override fun onUnsubscribeClick() {
                // The unsubscribe is reported first; then the store's subscription page opens for
                // the product the billing view model holds.
                tierViewModel.onUnsubscribe()
                startActivity(IntentFactory.createSubscriptionsIntent(requireContext(), billingViewModel.getProductId()))
            }
        })
    }
}
