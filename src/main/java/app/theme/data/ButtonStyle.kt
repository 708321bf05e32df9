package app.theme.data

/**
 * The text and icon colours a themed widget (button, text, text field, callout, banner button)
 * takes from its style, each by widget state.
 */
interface ButtonStyle {
    val textColor: StateColorList?
    val iconColor: StateColorList?
}
