package app.async

import app.theme.data.Background
import app.theme.data.StateColorList
import com.obvitix.transitia.ColorAttrs
import io.belbevia.viaui.view.button.ViaButton

/**
 * Maps the "enabled" state to enableViaColor and "disabled" to disableViaColor; the two lists are
 * matched by position, so their order must stay aligned.
 */
fun ViaButton.setBackgroundStateColors(
    enableViaColor: Background,
    disableViaColor: Background,
) {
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
    val colorPrimary = context.getContextColor(ColorAttrs.colorPrimary)
    val color2 = context.getContextColor(ColorAttrs.gradientStartColor)
    val color3 = context.getContextColor(ColorAttrs.gradientEndColor)
    // Disabled text and gradient stops reuse the enabled colours at 0.7 alpha, so a disabled
    // button reads as a faded version of the enabled one.
    val colorPrimaryDisabled = colorPrimary.withAlpha(0.7f)
    setTextStateColors(
        enabledColor = colorPrimary,
        disabledColor = colorPrimaryDisabled
    )
    // Both gradients run bottom-left to top-right with stops at 0 and 1, so only the alpha differs
    // between enabled and disabled.
    setBackgroundStateColors(
        enableViaColor =
            Background.LinearGradientColor(
                direction = Background.LinearGradientColor.Direction.BL_TR,
                gradientStops = listOf(0f, 1f),
                backgroundColors = listOf(
                    Background.PlainColor(color2),
                    Background.PlainColor(color3),
                ),
            ),
        disableViaColor =
            Background.LinearGradientColor(
                direction = Background.LinearGradientColor.Direction.BL_TR,
                gradientStops = listOf(0f, 1f),
                backgroundColors = listOf(
                    Background.PlainColor(color2.withAlpha(0.7f)),
                    Background.PlainColor(color3.withAlpha(0.7f)),
                ),
            )
    )
}

/**
 * Same state order as the background: position 0 is enabled, position 1 is disabled.
 */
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
