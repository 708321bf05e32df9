/*
 * Shows a wall announcing that a feature is unlocked, with fixed title, message and button text.
 * Unlike the other walls here, it does not set isCancelable. Its primary button asks the
 * activity-scoped ZalnoLixViewModel to refresh and then dismisses the wall, so the screen under it
 * can react to the new access.
 */
package com.obvitix.transitia.fragment.zalnolix

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import button.style.ButtonStyle
import com.obvitix.transitia.R
import com.obvitix.transitia.viewmodel.zalnolix.ZalnoLixViewModel
import dagger.hilt.android.AndroidEntryPoint
import resources.StringResources
import styling.ViewStyler
import util.ViaThemeColors
import wall.WallContract

@AndroidEntryPoint
class ZalnoLixFeatureUnlockedWall : Hilt_ZalnoLixFeatureUnlockedWall(), WallContract {

    /**
     * This is shared with the host activity, so requestRefresh() reaches the same instance that
     * the activity's screens observe.
     */
    private val viewModel: ZalnoLixViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // None of the texts depend on view model state, so they are set before any view exists.
        setTitle(getString(R.string.via_bus_v2_feature_exclusive_1th))
        setMessage(getString(R.string.via_bus_v2_gain_permanent_access_message))
        setPrimaryButtonText(getString(R.string.via_bus_v2_gain_permanent_access_button))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHeaderDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.via_bus_fan_feature_unlocked_wall_title_background
            )
        )

        // The title and button are styled only when contentBinding is non-null; the header image
        // and listener are applied either way.
        val binding = contentBinding
        if (binding != null) {
            ViewStyler.applyColor(binding.textviewTitle, ViaThemeColors.titleColor(requireContext()))
            val primaryButton = binding.primaryButton
            ViewStyler.applyColor(primaryButton, ViaThemeColors.buttonColor(requireContext()))
            primaryButton.render(
                ButtonStyle.HARD_FILLED,
                getString(StringResources.BUTTON)
            )
        }

        setPrimaryClickListener {
            // The refresh is requested before dismiss(), while the fragment is still attached to
            // its activity.
            viewModel.requestRefresh()
            dismiss()
        }
    }
}
