/*
 * Describes a show event for an auction and its impressions, with optional error details and
 * mediation.
 */
package ad.loader

import n2.Mediation

internal data class ShowEventPayload(
    override val auctionId: String,
    override val impressionIds: List<*>,
    val errorString: String? = null,
    val errorCode: String? = null,
    val errorCauseDescription: String? = null,
    val errorConstant: String? = null,
    override val mediation: Mediation?,
    override val logContext: String? = null
) : BaseEvent(), AuctionEvent, MediatedEvent {
    /**
     * Rebuilt on each read: a null error code or constant becomes an empty string, and entries
     * from ErrorParams and ExtraParams are added after, replacing these keys if they clash.
     */
    override val errorParams: Map<String, Any?>
        get() =
            mapOf(
                "CB_ERROR" to ErrorParams.errorDescription(errorString, errorCauseDescription),
                "CB_ERROR_CODE" to (errorCode ?: ""),
                "CB_ERROR_CONSTANT" to (errorConstant ?: ""),
            ) + ErrorParams.eventParams(this) + ExtraParams.extraParams(this)
}
