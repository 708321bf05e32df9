/*
 * Hosts DirectionFragment for a direction request carried in the launch intent. It opts in to the
 * location banner and animates its finish. Its back handler lets consumeBackPress intercept the
 * press before finishing.
 */
package com.obvitix.transitia

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import app.animation.ActivityAnimator
import com.obvitix.transitia.databinding.ActivityDirectionBinding
import com.obvitix.transitia.fragment.DirectionFragment
import com.obvitix.transitia.model.`object`.encapsulator.DirectionFromToEncapsulator
import dev.chrisbanes.insetter.applyInsetter
import app.feature.FeatureFlags
import kotlinx.coroutines.launch

class DirectionActivity : Hilt_DirectionActivity() {
    private lateinit var binding: ActivityDirectionBinding

    override fun showsConnectionBanner(): Boolean = true

    override fun finish() {
        super.finish()
        ActivityAnimator.animateFinish(this@DirectionActivity)
    }

    override fun getContentLayout(): View {
        // The binding is inflated only once, so later calls return the same root. Because the
        // binding is read after super.onCreate, the code relies on this method having run by then.
        if (!::binding.isInitialized) {
            binding = ActivityDirectionBinding.inflate(layoutInflater)
        }

        return binding.root
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this) {
            // finish runs only when consumeBackPress returns false.
            if (!consumeBackPress())
                finish()
        }

        // The root is padded by the navigation bar inset so content stays clear of the navigation
        // bar.
        binding.root.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }

        lifecycleScope.launch {
            checkFeature(FeatureFlags.Feature.SEARCH_DIRECTION)
        }

        // Without extras, or without a parcelable under this key, no fragment is added and the
        // container stays empty.
        intent.extras?.let {
            val data = BundleCompat.getParcelable(
                it,
                "ARG_DIRECTION_DATA_ENCAP",
                DirectionFromToEncapsulator::class.java
            )
            data?.let {
                replaceFragment(
                    R.id.main_container,
                    DirectionFragment.newInstance(it)
                )
            }
        }
    }
}
