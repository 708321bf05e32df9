/*
 * Shows a non-cancelable wall confirming that the user's plan was changed. onCreate reads the
 * product id from the activity-scoped ZalnoLixViewModel and fills in the title, message and button
 * text, or calls router.goBack() when there is no id. onViewCreated runs later, once views exist,
 * and sets the header image, styles the title and primary button, and makes that button dismiss
 * the wall.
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
import plan.ViaBusFanPlanFormatter
import resources.StringResources
import styling.ViewStyler
import texts.formattedMessage
import util.ViaThemeColors
import wall.WallContract

@AndroidEntryPoint
class SuccessChangeZalnoLixPlanWall() : Hilt_SuccessChangeZalnoLixPlanWall(), WallContract {

    /**
     * activityViewModels() gives the instance owned by the host activity, so productId is whatever
     * the activity's other screens stored there.
     */
    private val viewModel: ZalnoLixViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false

        // A null productId skips all text setup and navigates back instead of showing an empty
        // wall.
        viewModel.productId?.let { productId ->

            setTitle(getString(R.string.via_bus_v2_fan_changed_plan_title))
            // The message format string gets the plan label that zalnoLixMonthIdToString builds
            // from productId.
            setMessage(
                formattedMessage(
                    R.string.via_bus_v2_fan_changed_selected_plan,
                    ViaBusFanPlanFormatter.zalnoLixMonthIdToString(requireContext(), productId)
                )
            )
            setPrimaryButtonText(getString(R.string.via_bus_v2_fan_changed_plan_button))
        } ?: router.goBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHeaderDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.via_bus_fan_success_change_plan_wall_title_background
            )
        )

        // Styling is skipped when contentBinding is null, but the click listener below is still
        // registered.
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

        // Back press and outside taps are disabled by isCancelable, so this button is the only way
        // to close the wall.
        setPrimaryClickListener {
            dismiss()
        }
    }
}
