/*
 * Bundles a callout's text, background and button settings into one serializable record that nests
 * the other callout property types.
 */
package app.theme.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.belbevia.viaui.theme.data.CalloutAttributes")
data class CalloutAttributes(
    @SerialName("title_without_body")      val titleWithoutBodyTextColorProperties: CalloutTextColorProperties,
    @SerialName("title_with_body")         val titleWithBodyTextColorProperties: CalloutTextColorProperties,
    @SerialName("body")                    val bodyTextColorProperties: CalloutTextColorProperties,
    @SerialName("background")              val backgroundColorProperties: CalloutBackgroundColorProperties,
    @SerialName("button")                  val buttonProperties: CalloutButtonAttributes
)
