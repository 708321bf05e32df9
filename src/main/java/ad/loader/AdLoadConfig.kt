/*
 * Carries optional width and height in dp; either may stay null.
 */
package ad.loader

internal data class AdLoadConfig(val widthDp: Int? = null, val heightDp: Int? = null)
