/*
 * Extension functions that give a ViaButton colours that depend on its state, keyed by the
 * "enabled" and "disabled" states. applyThemeColors reads theme colours from the button's context
 * and passes them to the two setters. The disabled look is therefore the enabled look at reduced
 * alpha.
 */
package app.async

import app.theme.data.Background
import app.theme.data.StateColorList
import androidx.core.graphics.ColorUtils
import com.obvitix.transitia.StringResourceIds
import ui.ThemeColors
import io.belbevia.viaui.view.button.ViaButton

fun ViaButton.setBackgroundStateColors(
    enableViaColor: Background,
    disableViaColor: Background,
) {
    // The two lists are paired by index: the first state list maps to enableViaColor and the
    // second to disableViaColor, so their order must stay matched.
    setBackgroundColor(
        StateColorList(
            listOf(
                listOf("enabled"),
                listOf("disabled")
            ),
            listOf(
                enableViaColor,
                disableViaColor
            )
        )
    )
}

fun ViaButton.applyThemeColors() {
    val context = this.context
    val colorPrimary = context.getContextColor(ThemeColors.primary)
    val gradientStartColor = context.getContextColor(StringResourceIds.gradientStartColor)
    val gradientEndColor = context.getContextColor(StringResourceIds.gradientEndColor)
    // 0.7f * 255 is 178.5, which toInt truncates to 178, so the disabled primary keeps about 70
    // percent opacity. The same alpha is applied to both gradient ends below.
    val colorPrimaryDisabled = ColorUtils.setAlphaComponent(colorPrimary, (0.7f * 255).toInt())
    setTextStateColors(
        enabledColor = colorPrimary,
        disabledColor = colorPrimaryDisabled
    )
    // Both backgrounds run bottom-left to top-right with stops at 0 and 1, so only the colours
    // differ between the two states.
    setBackgroundStateColors(
        enableViaColor =
            Background.LinearGradientColor(
                direction = Background.LinearGradientColor.Direction.BL_TR,
                positions = listOf(0f, 1f),
                colors = listOf(
                    Background.PlainColor(gradientStartColor),
                    Background.PlainColor(gradientEndColor),
                ),
            ),
        disableViaColor =
            Background.LinearGradientColor(
                direction = Background.LinearGradientColor.Direction.BL_TR,
                positions = listOf(0f, 1f),
                colors = listOf(
                    Background.PlainColor(ColorUtils.setAlphaComponent(gradientStartColor, (0.7f * 255).toInt())),
                    Background.PlainColor(ColorUtils.setAlphaComponent(gradientEndColor, (0.7f * 255).toInt())),
                ),
            )
    )
}

fun ViaButton.setTextStateColors(
    enabledColor: Int,
    disabledColor: Int,
) {
    setTextColor(
        StateColorList(
            listOf(
                listOf("enabled"),
                listOf("disabled")
            ),
            listOf(
                Background.PlainColor(enabledColor),
                Background.PlainColor(disabledColor),
            ),
        )
    )
}
