/*
 * Shows a dialog that announces one feature and times how long the dialog stays visible. The
 * feature is chosen by an enum name passed in the arguments bundle. newInstance puts the feature
 * into the arguments, onCreate reads it back, and onViewCreated fills in the title, description,
 * subtitle and optional image from fixed resource ids. The timer field is shared by the lifecycle
 * callbacks: onViewCreated and onResume start it, and onPause and onDismiss stop it and report the
 * elapsed time, so each visible stretch is logged once.
 */
package app.dialog3

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.async.putEnum
import app.feature.FeatureFlags
import app.support.DateTimeUtils
import app.ui.injection.BaseDialogFragment
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.DialogFragmentNewFeatureBinding

class NewFeatureDialog : BaseDialogFragment(ResourceIdsB2.dialog_fragment_new_feature) {

    /**
     * Stays null when no arguments were set, and setupContent then shows the default text, just as
     * it does for UNKNOWN.
     */
    private var feature: FeatureFlags.Feature? = null

    /**
     * Zero means nothing is being timed; a positive value is the start time of the current visible
     * stretch in milliseconds.
     */
    private var openedAtMillis: Long = 0

    /**
     * Kept only in this in-memory field, so it is not restored when the fragment is recreated from
     * its arguments.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Binds the fragment's existing root view, so it works only after the view exists, which is
     * why setupContent is called from onViewCreated.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        DialogFragmentNewFeatureBinding.bind(fragment.requireView())
    }

    private fun setupContent() {
        val titleText: Int
        val descriptionText: Int
        val subtitleText: Int
        var image: Int? = null

        when (feature) {
            FeatureFlags.Feature.ALERT -> {
                titleText = StringIds.new_feature_title
                descriptionText = StringIds.new_feature_alert_description
                subtitleText = StringIds.new_feature_alert_subtitle
                image = ResourceIdsB.new_feature_alert_image
            }
            FeatureFlags.Feature.FAVORITES -> {
                titleText = StringIds.new_feature_title
                descriptionText = StringIds.new_feature_favorites_description
                subtitleText = StringIds.new_feature_favorites_subtitle
                image = ResourceIdsB.new_feature_favorites_image
            }
            else -> {

                titleText = StringIds.default_feature_text
                descriptionText = StringIds.default_feature_text
                subtitleText = StringIds.default_feature_text
            }
        }

        // The web view is hidden in both branches, and only the image is shown, when the feature
        // has one.
        if (image != null) {
            binding.webView.visibility = View.GONE
            binding.image.setImageResource(image)
            binding.image.visibility = View.VISIBLE
        } else {
            binding.webView.visibility = View.GONE
            binding.image.visibility = View.GONE

        }

        with(binding) {
            titleView.setText(titleText)
            descriptionView.setText(descriptionText)
            subtitleView.setText(subtitleText)
            button.setOnClickListener { dismissOnClick() }
        }
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.dismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // valueOf throws IllegalArgumentException if the stored string matches no constant,
            // while a missing string falls back to UNKNOWN.
            val name: FeatureFlags.Feature? = arguments?.getString(ARGS_FEATURE)?.let {
                FeatureFlags.Feature.valueOf(it)
            }
            feature = name ?: FeatureFlags.Feature.UNKNOWN
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Timing stops before the outside listener runs, so the duration is logged first.
        stopTiming()
        dismissListener?.onDismiss(dialog)

    }

    override fun onPause() {
        super.onPause()
        stopTiming()
    }

    override fun onResume() {
        super.onResume()
        startTiming()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and taps outside no longer close the dialog, which leaves the button as the
        // only way out.
        isCancelable = false

        setupContent()
        startTiming()
    }

    private fun startTiming() {
        // onViewCreated sets the start time before onResume runs, so this guard makes onResume
        // restart timing only after onPause has cleared it. For example, shown at 1000 and paused
        // at 4000 logs 3000, and a resume at 6000 starts a new stretch.
        if (openedAtMillis == 0L) {
            openedAtMillis = DateTimeUtils.currentTimeMillis()
        }
    }

    // Reports how long the popup stayed on screen, then resets the start time.
    private fun stopTiming() {
        // When both onPause and onDismiss run for the same stretch, the second call finds zero and
        // reports nothing.
        if (openedAtMillis > 0) {
            val durationMillis = DateTimeUtils.currentTimeMillis() - openedAtMillis
            analyticsLogger.trackViewDuration(durationMillis, "Popup main")
            openedAtMillis = 0L
        }
    }


    private fun dismissOnClick() {
        dismiss()
    }


    companion object {
        const val ARGS_FEATURE = "argumentsFeature"


        @JvmStatic
        fun newInstance(feature: FeatureFlags.Feature) = NewFeatureDialog().apply {
            arguments = bundleOf().apply {
                putEnum(ARGS_FEATURE, feature)
            }
        }
    }

}
