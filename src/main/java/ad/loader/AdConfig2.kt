/*
 * Holds an ad format and an untyped extras map, empty by default.
 */
package ad.loader

data class AdConfig2(
    val adFormat: AdFormat,
    val extras: Map<*, *> = mapOf<Any, Any>(),
)
