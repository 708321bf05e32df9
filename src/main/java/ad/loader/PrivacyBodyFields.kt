/*
 * Bundles consent and privacy values as integers, strings, a list and a JSON object; any may be
 * null.
 */
package ad.loader

import org.json.JSONObject

internal data class PrivacyBodyFields(
    val openRtbConsent: Int?,
    val whitelistedPrivacyStandardsList: List<*>?,
    val openRtbGdpr: Int?,
    val openRtbCoppa: Int?,
    val privacyListAsJson: JSONObject?,
    val piDataUseConsent: String?,
    val tcfString: String?,
    val gppString: String?,
    val gppSid: String?,
)
