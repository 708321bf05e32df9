/*
 * Maps the short codes in third-party login responses to named cases with an HTTP status, falling
 * back to UNKNOWN_ERROR for any code not listed.
 */
package com.obvitix.transitia.model.`object`.thirdparty

import app.network.error.NetworkErrorStatus

enum class ThirdPartyLoginResponseCode(val httpCode: Int, val code: String) {
    REQUEST_PARAMETER_ERROR(400, "PRM_ERR"),
    ACCESS_DENIED(403, "ACC_DND"),
    USER_ALREADY_LINK(403, "ARD_LNK"),
    USER_NOT_FOUND(404, "USR_NFD"),
    THIRD_PARTY_UID_EXISTS(409, "UID_DUP"),
    TOKEN_EXPIRED(410, "TKN_EXP"),
    SERVICE_ERROR(424, "SVC_ERR"),
    SQL_ERROR(500, "SQL_ERR"),
    DATABASE_CONN_ERROR(503, "DBC_ERR"),
    /**
     * Shares 503 with DATABASE_CONN_ERROR, so lookup must go by code, not status.
     */
    SERVICE_CONN_ERROR(503, "SVC_UNU"),
    UNKNOWN_ERROR(500, "UKN_ERR"),
    INTERNET_ERROR(NetworkErrorStatus.INTERNET_ERROR.code, "INTERNET_ERROR"),
    REQUEST_CANCELLED_ERROR(NetworkErrorStatus.REQUEST_CANCELLED_ERROR.code, "REQUEST_CANCELLED_ERROR");

    companion object {
        private val codeMap = values().associateBy(ThirdPartyLoginResponseCode::code)
        fun valuesOf(code: String): ThirdPartyLoginResponseCode {
            // E.g. TKN_EXP gives TOKEN_EXPIRED; an unlisted string gives UNKNOWN_ERROR.
            return codeMap[code] ?: UNKNOWN_ERROR
        }
    }
}
