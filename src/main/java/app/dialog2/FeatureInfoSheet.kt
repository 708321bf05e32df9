package app.dialog2

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.feature.FeatureFlags
import app.user.usecase.AutoLinkUseCase
import com.obvitix.transitia.R
import java.util.function.Consumer
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Sheet asking to activate the user's BelbeVia fan on this device for a feature: the positive
 * action runs the fan link, its result goes to the activation callback and the sheet closes; the
 * negative action only closes it. The alert feature has its own texts.
 */
class FeatureInfoSheet : HiltCallbackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(featureName: FeatureFlags.Feature): FeatureInfoSheet {
            val fragment = FeatureInfoSheet()
            fragment.arguments = bundleOf("featureNameKey" to featureName.name)
            return fragment
        }
    }

    @Inject
    lateinit var autoLinkUseCase: AutoLinkUseCase

    /**
     * Held only in memory: after the fragment is recreated it is null until the caller sets it
     * again.
     */
    private var activationCallback: Consumer<AutoLinkUseCase.AutoLinkResult>? = null

    fun setZalnoLixActivationCallback(callback: Consumer<AutoLinkUseCase.AutoLinkResult>?) {
        activationCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val forAlert = arguments?.getString("featureNameKey") == FeatureFlags.Feature.ALERT.name
        title = getString(if (forAlert) R.string.via_fan_dialog_activate_title_for_alert else R.string.via_fan_dialog_activate_title)
        description = getString(if (forAlert) R.string.via_fan_dialog_activate_des_for_alert else R.string.via_fan_dialog_activate_des)
        primaryActionText = getString(if (forAlert) R.string.via_fan_dialog_activate_positive_btn_for_alert else R.string.via_fan_dialog_activate_positive_btn)
        secondaryActionText = getString(if (forAlert) R.string.via_fan_dialog_activate_negative_btn_for_alert else R.string.via_fan_dialog_activate_negative_btn)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        primaryClickListener = View.OnClickListener { onActivateClicked() }
        secondaryClickListener = View.OnClickListener { dismiss() }
    }

    private fun onActivateClicked() {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = autoLinkUseCase.performAutoLink()
            activationCallback?.accept(result)
            dismiss()
        }
    }
}
