package app.dialog2

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.feature.FeatureFlags
import app.user.usecase.FanLinkUseCase
import com.obvitix.transitia.R
import java.util.function.Consumer
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Wall shown when a feature needs the user's BelbeVia fan linked: the action links the fan, the
 * outcome goes to the fan-link callback and the wall closes.
 */
class FeatureInfoFragment : HiltDetailFragment() {

    companion object {
        @JvmStatic
        fun newInstance(featureName: FeatureFlags.Feature): FeatureInfoFragment {
            val fragment = FeatureInfoFragment()
            fragment.arguments = bundleOf("featureNameKey" to featureName.name)
            return fragment
        }
    }

    @Inject
    lateinit var fanLinkUseCase: FanLinkUseCase

    /**
     * Held only in memory: after the fragment is recreated it is null until the caller sets it
     * again.
     */
    private var fanLinkCallback: Consumer<FanLinkUseCase.LinkState>? = null

    fun setFanLinkCallback(callback: Consumer<FanLinkUseCase.LinkState>?) {
        fanLinkCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.fan_link_callout_title)
        primaryActionText = getString(R.string.fan_link_callout_action)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        primaryClickListener = View.OnClickListener { onLinkClicked() }
    }

    private fun onLinkClicked() {
        viewLifecycleOwner.lifecycleScope.launch {
            val linkState = fanLinkUseCase.linkFan()
            fanLinkCallback?.accept(linkState)
            dismiss()
        }
    }
}
