/*
 * Base for this feature's screens: after the parent's onCreate it launches a coroutine in
 * lifecycleScope that calls checkFeature with FeatureFlags.Feature.ALERT.
 */
package com.obvitix.transitia.ui.brisano.activity

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import com.obvitix.transitia.BelbeViaBaseActivity
import app.feature.FeatureFlags
import kotlinx.coroutines.launch

abstract class BrisaNoBaseActivity(@LayoutRes contentLayoutId: Int) : BelbeViaBaseActivity(contentLayoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            checkFeature(FeatureFlags.Feature.ALERT)
        }
    }
}
