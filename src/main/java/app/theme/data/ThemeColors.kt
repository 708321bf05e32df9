package app.theme.data

/**
 * The theme's named colours as loaded from its colours JSON: solid colours and gradients, each
 * looked up by the name the styles refer to.
 */
class ThemeColors(
    val solidColors: Map<String, Background.PlainColor>,
    val gradients: Map<String, Background.LinearGradientColor>,
)
