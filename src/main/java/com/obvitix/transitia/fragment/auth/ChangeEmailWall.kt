/*
 * Shows a non-cancelable wall that hosts a nested change-email navigation graph. The
 * fragment-scoped wall view model picks the graph's start destination from an email-validity
 * check, and its unverified event dismisses the wall. Once the graph reaches a destination, the
 * wall collects events from a change-email view model scoped to that graph's back stack entry:
 * errors become banners, loading toggles the loading state, and refresh dismisses the wall. Back
 * presses pop the nested stack first.
 */
package com.obvitix.transitia.fragment.auth

import app.account3.ChangeEmailViewModel
import app.account3.EmailVerificationViewModel
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.async.showBanner
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.ResourceIdsD
import com.obvitix.transitia.databinding.WallChangeEmailBinding
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.viewbinding.fragmentViewBinding

@AndroidEntryPoint
class ChangeEmailWall : Hilt_ChangeEmailWall(ResourceIdsB2.wallChangeEmail) {

    /**
     * Binds to the fragment's root view, so it is only usable from onViewCreated onward.
     */
    private val binding: WallChangeEmailBinding by fragmentViewBinding { fragment ->
        WallChangeEmailBinding.bind(fragment.requireView())
    }

    // Fragment-scoped view model
    private val wallViewModel: EmailVerificationViewModel by viewModels()

    // Nav controller of the embedded NavHostFragment, used to scope the change-email view model
    private val hostNavController: NavController by lazy {
        // Lazy so the NavHostFragment is looked up only on first use, after the view exists.
        binding.container.getFragment<NavHostFragment>().navController
    }

    /**
     * Stored in the changeEmailGraph back stack entry so the graph's screens share one instance;
     * getBackStackEntry throws if that graph is not on the stack, so this is first read only
     * inside collectFlows.
     */
    private val changeEmailViewModel: ChangeEmailViewModel by viewModels(
        ownerProducer = { hostNavController.getViewModelStoreOwner(ResourceIds.changeEmailGraph) },
        factoryProducer = {
            HiltViewModelFactory(
                requireActivity(),
                hostNavController.getBackStackEntry(ResourceIds.changeEmailGraph),
            )
        },
    )

    /**
     * Assigned in onViewCreated; cancelOnBack relies on it being set by then.
     */
    private lateinit var navController: NavController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Turns off default dismissal, so back presses go through cancelOnBack.
        isCancelable = false

        // 1) Dismiss when the wall view model emits

        val unverifiedEvents = wallViewModel.unverified
        // repeatOnLifecycle cancels collection below STARTED and restarts it on return, so no
        // dismiss runs while stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                unverifiedEvents.collect {
                    dismiss()
                }
            }
        }

        navController = binding.container.getFragment<NavHostFragment>().findNavController()
        // Inflated once here; the start destination is only chosen when emailValid emits.
        val navGraph = navController.navInflater.inflate(ResourceIdsD.changeEmailNavigation)

    // 2) Set graph start destination based on ViewModel's email check
        val emailValidEvents = wallViewModel.emailValid
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                emailValidEvents.collect {
                    val startDest = if (it) ResourceIds.validEmailStart else ResourceIds.invalidEmailStart
                    // For example, true selects validEmailStart and false selects
                    // invalidEmailStart; assigning graph again rebuilds the back stack from that
                    // start.
                    navGraph.setStartDestination(startDest)
                    navController.graph = navGraph

                    // Start collecting the change-email flows once the graph reaches a destination
                    navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
                        override fun onDestinationChanged(
                            controller: NavController,
                            destination: NavDestination,
                            arguments: Bundle?
                        ) {
                            // Runs only after the graph is set, so the graph entry the
                            // change-email view model needs is on the back stack; removing the
                            // listener keeps this to one call per registration.
                            collectFlows()
                            navController.removeOnDestinationChangedListener(this)
                        }
                    })
                }
            }
        }
    }

    override fun cancelOnBack() {
        // popBackStack returns false when there is nothing left to pop, and only then does the
        // wall close.
        if (!navController.popBackStack()) {
            dismiss()
        }
    }

    private fun collectFlows() {
    // ChangeEmailViewModel event collection
        val errorEvents = changeEmailViewModel.errorEvents
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each error status becomes a network-error banner built with the current context.
                errorEvents.collect { status ->
                    showBanner(
                        ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
                            requireContext(),
                            status,
                        ),
                    )
                }
            }
        }

        val refreshEvents = changeEmailViewModel.refreshEvents
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                refreshEvents.collect {
                    // A refresh event means the change flow is finished, so the wall closes.
                    dismiss()
                }
            }
        }

        val loadingEvents = changeEmailViewModel.loadingEvents
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingEvents.collect { isLoading ->
                    setLoading(isLoading)
                }
            }
        }
    }
}
