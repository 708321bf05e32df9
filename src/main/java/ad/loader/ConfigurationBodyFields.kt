/*
 * Groups configuration values, including web view state and waterfall endpoints, into one
 * immutable record.
 */
package ad.loader

internal data class ConfigurationBodyFields(
    val configVariant: String?,
    val webViewEnabled: Boolean,
    val webViewVersion: String,
    val nrpWaterfallEnabled: Boolean,
    val nrpWaterfallEndpoints: WaterfallEndpoints,
)
