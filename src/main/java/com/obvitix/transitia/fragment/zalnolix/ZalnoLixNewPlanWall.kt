/*
 * Shows a non-cancelable wall that introduces the new plan, with content that depends on which of
 * four ZalnoLixNewPlanDialogType values is passed in the arguments. onCreate resolves that type
 * into wallType and uses it to pick the title, message and both button texts. NEW_FAN gets null
 * for all four, CURRENT_MONTHLY_FAN gets no secondary text, and the two deprecated types get both
 * buttons. onViewCreated branches the primary click on the same wallType: NEW_FAN just dismisses,
 * while the others log an analytics event and open plan selection.
 */
package com.obvitix.transitia.fragment.zalnolix

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import analytics.AnalyticsLogger
import button.style.ButtonStyle
import com.obvitix.transitia.R
import com.obvitix.transitia.model.`object`.wall.ZalnoLixNewPlanDialogType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import resources.StringResources
import styling.ViewStyler
import texts.message
import util.IntentUtils
import util.ViaThemeColors
import wall.WallContract

@AndroidEntryPoint
class ZalnoLixNewPlanWall : Hilt_ZalnoLixNewPlanWall(), WallContract {

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * This is assigned in onCreate and read by the primary click listener set in onViewCreated,
     * which the lifecycle always runs after onCreate.
     */
    private lateinit var wallType: ZalnoLixNewPlanDialogType

    companion object {
        /**
         * The value stored under this key must be the exact name of a ZalnoLixNewPlanDialogType
         * constant, such as "CURRENT_MONTHLY_FAN".
         */
        const val ARG_WALL_TYPE = "ARG_WALL_TYPE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false

        // If the arguments or the string are missing, the type falls back to
        // CURRENT_DEPRECATED_FAN_UNPURCHASEABLE. A name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        wallType = arguments?.getString(ARG_WALL_TYPE)?.let {
            ZalnoLixNewPlanDialogType.valueOf(it)
        } ?: ZalnoLixNewPlanDialogType.CURRENT_DEPRECATED_FAN_UNPURCHASEABLE

        // Each of these four when expressions must cover every enum constant, so adding a constant
        // means updating all of them.
        setTitle(
            when (wallType) {
                // NEW_FAN passes null for every text, so the wall's look for that type depends on
                // how the setters treat null.
                ZalnoLixNewPlanDialogType.NEW_FAN -> null
                ZalnoLixNewPlanDialogType.CURRENT_MONTHLY_FAN -> {
                    getString(R.string.via_bus_v2_fan_new_plan_title_from_monthly)
                }

                ZalnoLixNewPlanDialogType.CURRENT_DEPRECATED_FAN,
                ZalnoLixNewPlanDialogType.CURRENT_DEPRECATED_FAN_UNPURCHASEABLE -> {
                    getString(R.string.via_bus_v2_fan_new_plan_title_from_legacy)
                }
            }
        )
        setMessage(
            when (wallType) {
                ZalnoLixNewPlanDialogType.NEW_FAN -> null
                ZalnoLixNewPlanDialogType.CURRENT_MONTHLY_FAN -> getString(R.string.via_bus_v2_fan_new_plan_message_from_monthly)
                ZalnoLixNewPlanDialogType.CURRENT_DEPRECATED_FAN,
                ZalnoLixNewPlanDialogType.CURRENT_DEPRECATED_FAN_UNPURCHASEABLE -> {
                    // The legacy message is built with the message() helper, unlike the other
                    // texts, which use getString().
                    message(R.string.via_bus_v2_fan_new_plan_message_from_legacy)
                }
            }
        )
        setPrimaryButtonText(
            when (wallType) {
                ZalnoLixNewPlanDialogType.NEW_FAN -> null
                ZalnoLixNewPlanDialogType.CURRENT_MONTHLY_FAN -> getString(R.string.via_bus_v2_fan_new_plan_button_from_monthly_primary)
                ZalnoLixNewPlanDialogType.CURRENT_DEPRECATED_FAN,
                ZalnoLixNewPlanDialogType.CURRENT_DEPRECATED_FAN_UNPURCHASEABLE -> {
                    getString(R.string.via_bus_v2_fan_new_plan_button_from_legacy_primary)
                }
            }
        )
        // Only the two deprecated types get a secondary button text.
        setSecondaryButtonText(
            when (wallType) {
                ZalnoLixNewPlanDialogType.NEW_FAN,
                ZalnoLixNewPlanDialogType.CURRENT_MONTHLY_FAN -> null
                ZalnoLixNewPlanDialogType.CURRENT_DEPRECATED_FAN,
                ZalnoLixNewPlanDialogType.CURRENT_DEPRECATED_FAN_UNPURCHASEABLE -> {
                    getString(R.string.via_bus_v2_fan_new_plan_button_from_legacy_secondary)
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHeaderDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.via_bus_fan_new_plan_wall_title_background
            )
        )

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
            when (wallType) {
                ZalnoLixNewPlanDialogType.NEW_FAN -> {
                    dismiss()
                }

                ZalnoLixNewPlanDialogType.CURRENT_MONTHLY_FAN -> {
                    // The label includes the enum name, for example "Primary action button
                    // CURRENT_MONTHLY_FAN", so each type can be told apart in analytics.
                    analyticsLogger.logEvent(
                        "BelbeVia FAN new plan wall",
                        "Primary action button $wallType"
                    )
                    startActivity(IntentUtils.getZalnoLixPlanSelectionIntent(requireContext()))
                    dismiss()
                }

                ZalnoLixNewPlanDialogType.CURRENT_DEPRECATED_FAN,
                ZalnoLixNewPlanDialogType.CURRENT_DEPRECATED_FAN_UNPURCHASEABLE -> {
                    analyticsLogger.logEvent(
                        "BelbeVia FAN new plan wall",
                        "Primary action button $wallType"
                    )

                    // Legacy plan holders are taken straight to the change-plan page
                    val intent = IntentUtils.getZalnoLixPlanSelectionIntent(requireContext())
                    // The monthly branch above sends the same intent without this extra, so only
                    // deprecated-plan users land directly on the change-plan page.
                    intent.putExtra("isOpenChangePlanPageKey", true)

                    startActivity(intent)
                    dismiss()
                }
            }
        }

        // The secondary button dismisses the wall without logging anything.
        setSecondaryClickListener {
            dismiss()
        }
    }
}
