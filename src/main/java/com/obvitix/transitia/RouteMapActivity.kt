/*
 * Shows a route map by unwrapping a Parceler-wrapped RouteEncapsulator from the intent and placing
 * a RouteMapFragment in the frame container. The content view comes from getContentLayout.
 * onCreate then pads the root for the navigation bar and the overlay for the status bar. A back
 * press first tries to pop a back stack entry and closes the screen only when nothing was popped.
 * The back button routes through the same dispatcher.
 */
package com.obvitix.transitia

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.IntentCompat
import app.animation.ActivityAnimator
import com.obvitix.transitia.databinding.ActivityRouteMapBinding
import com.obvitix.transitia.fragment.RouteMapFragment
import com.obvitix.transitia.model.`object`.encapsulator.RouteEncapsulator
import dev.chrisbanes.insetter.applyInsetter
import org.parceler.Parcels

class RouteMapActivity : Hilt_RouteMapActivity() {
    private lateinit var binding: ActivityRouteMapBinding

    override fun getContentLayout(): View {
        // Inflates only once, so repeated calls return the same root; onCreate reads binding
        // afterwards and would throw if this had not assigned it.
        if (!::binding.isInitialized) {
            binding = ActivityRouteMapBinding.inflate(layoutInflater)
        }

        return binding.root
    }

    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }

    override fun showsConnectionBanner(): Boolean = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Close the screen only when the back press was not consumed elsewhere
        onBackPressedDispatcher.addCallback(this) {
            if (!tryPopBackStack()) {
                finish()
            }
        }

        binding.root.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }

        binding.overlayLayout.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }

        // The fragment is added only when the intent carries extras.
        if (intent != null && intent.extras != null) {
            val routeEncap: RouteEncapsulator = Parcels.unwrap(
                IntentCompat.getParcelableExtra(intent, "route_encap_object", Parcelable::class.java)
            )
            showFragment(
                R.id.frame_container,
                RouteMapFragment.newInstance(routeEncap)
            )
        }

        binding.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    companion object
}
