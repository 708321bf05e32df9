/*
 * Each feedback form field has its own power-of-two value, so fields can be combined in one Int;
 * for example, DETAIL_TEXT_FORM (1) with STATION_TEXT_FORM (64) gives 65.
 */
package com.obvitix.transitia.model.`object`.helpcenter

enum class HelpCenterFeedbackColumnFlag(val value: Int) {
    DETAIL_TEXT_FORM(value = 1 shl 0),
    TRANSPORTATION_SYSTEM_DROPDOWN_FORM(value = 1 shl 1),
    VEHICLE_NUMBER_TEXT_FORM(value = 1 shl 2),
    TICKET_NUMBER_TEXT_FORM(value = 1 shl 3),
    ROUTE_NUMBER_TEXT_FORM(value = 1 shl 4),
    LOCATION_TEXT_FORM(value = 1 shl 5),
    STATION_TEXT_FORM(value = 1 shl 6),
    DATE_TIME_TEXT_FORM(value = 1 shl 7)
}
