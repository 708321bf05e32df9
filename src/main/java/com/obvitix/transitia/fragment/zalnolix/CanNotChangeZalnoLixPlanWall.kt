/*
 * Shows a wall that cannot be cancelled and offers a single primary button as the only way to
 * close it. onCreate sets the texts. onViewCreated sets the image, themes the title and button,
 * and wires the click to dismiss.
 */
package com.obvitix.transitia.fragment.zalnolix

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import dagger.hilt.android.AndroidEntryPoint
import mf.ViaThemeColors
import uk.StringResources
import vk.ViewStyler
import xk.ViaButtonStyles.ButtonStyle
import cd.WallContract

@AndroidEntryPoint
class CanNotChangeZalnoLixPlanWall : Hilt_CanNotChangeZalnoLixPlanWall(), WallContract {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this off, back presses and outside taps do not close it, which leaves the button as
        // the only exit.
        isCancelable = false
        setTitle(getString(StringRes.via_fan_dialog_dismiss_title))
        setDescription(getString(StringRes.via_fan_dialog_dismiss_des))
        setPrimaryButtonText(getString(
            StringRes.via_fan_dialog_dismiss_positive_btn))
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setImage(
            ContextCompat.getDrawable(requireContext(), DrawableRes.via_fan_bg_id)
        )
        // A null binding only skips the styling, and the click listener is still attached.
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
        }
        setOnPrimaryButtonClickListener {
            onDismissClick(it)
        }
    }

    private fun onDismissClick(v: View) {
        // This calls dismiss() directly, whereas ActivateFanWall closes through getWallHost().
        dismiss()
    }
}
