/*
 * Shows a network map for the NetworkEncapsulator passed in the launching intent by hosting
 * NetworkMapFragment, and opens the BrisaNo screen when that fragment reports a node or vehicle
 * selection. onCreate sets up back handling, navigation-bar insets and a feature check, then
 * unwraps the intent extra into the fragment. A selection first goes through the ALERT
 * feature-view flow, and only ViewNotShow emissions open the next screen. Both opening BrisaNo and
 * finishing apply the ActivityAnimator transitions.
 */
package com.obvitix.transitia

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import app.animation.ActivityAnimator
import com.obvitix.transitia.databinding.ActivityNetworkMapBinding
import com.obvitix.transitia.fragment.NetworkMapFragment
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.encapsulator.NetworkEncapsulator
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.ui.brisano.BrisaNoEncapsulator
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import app.feature.FeatureFlags.Feature
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.parceler.Parcels
import app.support.IntentFactory

@AndroidEntryPoint
class NetworkMapActivity : Hilt_NetworkMapActivity(), NetworkMapFragment.FragmentInteractionListener {

    private lateinit var binding: ActivityNetworkMapBinding

    companion object {
    }

    /**
     * Opens BrisaNo once for each ViewNotShow value the flow emits; any other emission is dropped
     * by the filter, so nothing opens for it.
     */
    override fun onVehicleSelected(
        node: Node,
        networkId: SystemLayerNetworkId?,
        vehicle: Vehicle?,
    ) {
        lifecycleScope.launch {
            showFeatureAppUpdateView(Feature.ALERT, false)
                .filter { it is ViewNotShow }
                .collect {
                    openBrisaNo(
                        node,
                        networkId,
                        vehicle
                    )
                }
        }

    }

    private fun openBrisaNo(node: Node, networkId: SystemLayerNetworkId?, vehicle: Vehicle?) {
        // The mode depends only on whether a vehicle came with the selection, so a node with
        // vehicle = null yields USER_TO_NODE and any non-null vehicle yields VEHICLE_TO_NODE.
        val mode = if (vehicle != null) {
            Alert.Mode.VEHICLE_TO_NODE
        } else {
            Alert.Mode.USER_TO_NODE
        }
        startActivity(
            IntentFactory.createBrisaNoIntent(
                this,
                BrisaNoEncapsulator(mode, node, networkId, vehicle)
            )
        )
        ActivityAnimator.applyOpenTransition(this)
    }

    override fun showsConnectionBanner(): Boolean {
        return true
    }

    override fun onBackRequested() {
        // Back requests finish the activity only while the map fragment is current; otherwise this
        // handler does nothing.
        if (currentFragmentFlow().value is NetworkMapFragment) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system back press first tries to pop the fragment back stack and finishes only when
        // tryPopBackStack returns false.
        onBackPressedDispatcher.addCallback(this) {
            if (!tryPopBackStack()) {
                finish()
            }
        }

        // Reading binding here requires getContentLayout to have inflated it already; an
        // uninitialized lateinit would throw.
        val rootView = binding.root
        rootView.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }

        lifecycleScope.launch {
            checkFeature(Feature.NETWORK_DETAIL)
        }

        if (intent != null) {
            // Without the extra, or when it unwraps to null, no fragment is added and the
            // container stays empty.
            val intentNetworkEncap: NetworkEncapsulator? = Parcels.unwrap(
                IntentCompat.getParcelableExtra(
                    intent,
                    "intentExtraNetworkEncap",
                    Parcelable::class.java
                )
            )
            if (intentNetworkEncap != null) {
                replaceFragment(
                    ResourceIds.fragmentContainer,
                    NetworkMapFragment.newInstance(intentNetworkEncap)
                )
            }
        }
    }

    /**
     * Every finish path, including both back handlers above, plays the close transition.
     */
    override fun finish() {
        super.finish()
        ActivityAnimator.applyCloseTransition(this)
    }

    override fun getContentLayout(): View {
        // The guard means repeated calls reuse one inflated binding and return the same root view.
        if (!this::binding.isInitialized) {
            binding = ActivityNetworkMapBinding.inflate(layoutInflater)
        }
        return binding.root
    }

}
