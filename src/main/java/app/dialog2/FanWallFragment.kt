/*
 * Shows a dialog wall whose texts come from WallProperties, with a styled button that starts a
 * join flow and another that closes the dialog. create stores the properties under
 * "wallPropertiesKey", and onCreate reads them back into the page's text fields. A join tap
 * resolves a feature result flow and wraps it in ViewNotShownFlow. That flow collects through
 * ViewNotShownFilter, so only ViewNotShow results reach ActionResultCollector.
 * ActionResultCollector logs the tap, opens the join activity, applies the transition and
 * dismisses.
 */
package app.dialog2

import app.analytics.Analytics
import android.os.Bundle
import androidx.core.os.BundleCompat
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.animation.ActivityAnimator
import app.async.getContextDrawable
import app.async.resolveFeature
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.model.`object`.feature.ShowFeatureAppUpdateViewResult
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.utility.WallProperties
import app.feature.FeatureFlags
import app.ui.injection.ConsentWallCallback
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.ui.extensions.applyTextAppearance
import app.support.FontProvider
import app.support.IntentFactory
import text.WallStrings
import app.theme.data.ButtonStyles

class FanWallFragment : HiltPageFragment(), ConsentWallCallback {
    /**
     * Read only through ActionResultCollector's fragment reference, when a join result arrives.
     */
    @Inject
    lateinit var analyticsLogger: Analytics

    companion object Factory {

        @JvmStatic
        fun create(wallProperties: WallProperties): FanWallFragment {
            val fragment = FanWallFragment()

            val args = bundleOf(
                "wallPropertiesKey" to wallProperties
            )

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * If the arguments or the parcelable are missing, the page's title, description and button
     * texts are left untouched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            val wallProperties =
                BundleCompat
                    .getParcelable(this, "wallPropertiesKey", WallProperties::class.java)

            wallProperties?.apply {
                // The this@FanWallFragment qualifier is needed because inside wallProperties.apply
                // the bare names resolve to WallProperties members. Without it, the assignments
                // would not target the fragment.
                this@FanWallFragment.title = title
                this@FanWallFragment.description = description
                this@FanWallFragment.primaryActionText = positiveTextButton
                this@FanWallFragment.secondaryActionText = negativeTextButton
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        val icon = context.getContextDrawable(ResourceIdsB.wallImage)

        this.icon = icon

        // When binding is null, all styling is skipped, but the click listeners below are still
        // assigned.
        binding?.apply {
            titleView.applyTextAppearance(FontProvider.fanBoldStyle20(requireContext()))

            secondaryButton.apply {
                applyTextAppearance(FontProvider.fanSemiboldStyle17(requireContext()))
                // secondaryButton gets the hard filled style and the primaryAction label, while
                // tertiaryButton below gets the underline style and the secondaryAction label.
                setButtonTypeAndWidgetName(
                    ButtonStyles.ButtonType.HARD_FILLED,
                    getString(WallStrings.primaryAction)
                )
            }

            tertiaryButton.apply {
                setButtonTypeAndWidgetName(
                    ButtonStyles.ButtonType.UNDERLINE,
                    getString(WallStrings.secondaryAction)
                )
            }
        }

        primaryClickListener = View.OnClickListener {
            onJoinClicked(it)
        }

        secondaryClickListener = View.OnClickListener {
            onDismissClicked(it)
        }
    }

    private fun onJoinClicked(view: View) {
        // Collection is tied to the view lifecycle, so it is cancelled when the view is destroyed.
        // Each tap launches its own coroutine.
        viewLifecycleOwner.lifecycleScope.launch {
            // With required = false, any nulls the flow emits are dropped by filterNotNull before
            // filtering.
            val flow = resolveFeature<ShowFeatureAppUpdateViewResult>(
                featureName = FeatureFlags.Feature.BELBEVIA_FAN,
                required = false
            ).filterNotNull()

            ViewNotShownFlow(flow)
                .collect(ActionResultCollector(this@FanWallFragment))
        }
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

    /**
     * Runs once for every ViewNotShow result that gets through the filter: it tracks the tap,
     * starts the join intent, animates the activity change and dismisses the dialog.
     */
    class ActionResultCollector(private val fragment: FanWallFragment) : FlowCollector<ShowFeatureAppUpdateViewResult> {
        override suspend fun emit(value: ShowFeatureAppUpdateViewResult) {
            fragment.analyticsLogger.trackButtonTapWithExtras("Join Busline FAN wall", "Primary action button")

            fragment.startActivity(IntentFactory.createJoinIntent(fragment.requireContext()))
            ActivityAnimator.applyTransition(fragment.requireActivity())
            fragment.dismiss()
        }
    }

    /**
     * Passes ViewNotShow results on to the downstream collector. Any other result is discarded, so
     * nothing is logged and no navigation happens for it.
     */
    class ViewNotShownFilter(private val downstream: FlowCollector<ShowFeatureAppUpdateViewResult>) : FlowCollector<ShowFeatureAppUpdateViewResult> {
        override suspend fun emit(value: ShowFeatureAppUpdateViewResult) {
            when (value) {
                is ViewNotShow -> downstream.emit(value)

                else -> Unit // Ignore result
            }
        }
    }

    /**
     * A cold wrapper: each collect call subscribes to upstream anew, with a fresh
     * ViewNotShownFilter around the given collector.
     */
    class ViewNotShownFlow(private val upstream: Flow<ShowFeatureAppUpdateViewResult>) : Flow<ShowFeatureAppUpdateViewResult> {
        override suspend fun collect(collector: FlowCollector<ShowFeatureAppUpdateViewResult>) {
            upstream.collect(ViewNotShownFilter(collector))
        }
    }
}
