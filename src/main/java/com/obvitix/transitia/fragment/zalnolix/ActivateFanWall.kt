/*
 * Presents a wall asking the user to activate a fan feature, with texts chosen by the FanSource
 * passed to newInstance. The source travels in the fragment arguments. onCreate reads it back to
 * pick a title, description and button texts. onViewCreated styles the views, wires both buttons
 * and starts collecting two view-model flows for as long as the view is at least STARTED. A
 * primary click asks the view model to activate, and each value from the loading flow goes to the
 * consumer given to setConsumer before the wall closes through its host.
 */
package com.obvitix.transitia.fragment.zalnolix

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.viewmodel.zalnolix.ActivateFanWallViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.function.Consumer
import jc.ActivateFanUserUseCase
import kotlinx.coroutines.launch
import lc.BundleUtils
import lc.ContextColors
import mf.ViaThemeColors
import nd.FanFeatures.FanSource
import uk.StringResources
import vk.ViewStyler
import xk.ViaButtonStyles.ButtonStyle
import cd.WallContract

@AndroidEntryPoint
class ActivateFanWall : Hilt_ActivateFanWall(), WallContract {
    private val viewModel: ActivateFanWallViewModel by viewModels()
    /**
     * Held only while attached, since onDetach clears it, so a host must set it again after each
     * reattach.
     */
    private var consumer: Consumer<ActivateFanUserUseCase.Result>? = null

    /**
     * Replaces any earlier consumer, and passing null drops it so emitted values are ignored.
     */
    fun setConsumer(consumer: Consumer<ActivateFanUserUseCase.Result>?) {
        this.consumer = consumer
    }

    override fun onDetach() {
        super.onDetach()
        consumer = null
    }

    companion object {
        @JvmStatic
        fun newInstance(featureName: FanSource) = ActivateFanWall().apply {
            arguments = bundleOf().also {
                BundleUtils.putEnum(it, "featureNameKey", featureName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no key the source falls back to UNKNOWN, while a string that names
        // no FanSource constant makes valueOf throw.
        val featureName = arguments?.getString("featureNameKey")
            ?.let { FanSource.valueOf(it) } ?: FanSource.UNKNOWN

        // Only ALERT gets the alert-specific texts, and every other source, UNKNOWN included, uses
        // the generic set.
        if (featureName == FanSource.ALERT) {
            setTitle(getString(StringRes.via_fan_dialog_activate_title_for_alert))
            setDescription(getString(StringRes.via_fan_dialog_activate_des_for_alert))
            setPrimaryButtonText(getString(StringRes.via_fan_dialog_activate_positive_btn_for_alert))
            setSecondaryButtonText(getString(StringRes.via_fan_dialog_activate_negative_btn_for_alert))
        } else {
            setTitle(getString(StringRes.via_fan_dialog_activate_title))
            setDescription(getString(StringRes.via_fan_dialog_activate_des))
            setPrimaryButtonText(getString(StringRes.via_fan_dialog_activate_positive_btn))
            setSecondaryButtonText(getString(StringRes.via_fan_dialog_activate_negative_btn))
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setImage(
            ContextColors.getDrawable(
                requireContext(), DrawableRes.via_fan_bg_id
            )
        )
        // If the binding is null only the styling is skipped, and the click listeners below are
        // still set.
        getContentBinding()?.apply {
            ViewStyler.applyTheme(
                textviewTitle,
                ViaThemeColors.primary350(requireContext())
            )
            ViewStyler.applyTheme(
                positiveBtn,
                ViaThemeColors.plainWhite(requireContext())
            )

            positiveBtn.setButtonStyle(
                ButtonStyle.HARD_FILLED,
                getString(StringResources.primary_action)
            )

            negativeBtn.setButtonStyle(
                ButtonStyle.UNDERLINE,
                getString(StringResources.secondary_action)
            )
        }

        setOnPrimaryButtonClickListener {
            onPrimaryClick(it)
        }
        setOnSecondaryButtonClickListener {
            onSecondaryClick(it)
        }
        val resultFlow = viewModel.getResultFlow()
        val resultOwner = viewLifecycleOwner
        // repeatOnLifecycle stops the collection when the view drops below STARTED and starts it
        // again on return, and the view lifecycle scope ends it when the view is destroyed.
        resultOwner.lifecycleScope.launch {
            resultOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                resultFlow.collect {
                    setLoading(it)
                }
            }
        }

        val loadingFlow = viewModel.getLoadingFlow()
        val loadingOwner = viewLifecycleOwner
        loadingOwner.lifecycleScope.launch {
            loadingOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Hand each emitted value to the caller, then close the wall
                loadingFlow.collect {
                    consumer?.accept(it)
                    getWallHost().close()
                }
            }
        }
    }

    private fun onPrimaryClick(v: View) {
        // Nothing closes here, so the wall stays open until the loading flow emits.
        viewModel.activate()
    }

    private fun onSecondaryClick(v: View) {
        // Closes without calling the consumer, so the caller gets no result on this path.
        getWallHost().close()
    }
}
