/*
 * Holds a verification resource's url, vendor and params as non-null strings.
 */
package ad.loader

internal data class VerificationModel(val url: String, val vendor: String, val params: String)
