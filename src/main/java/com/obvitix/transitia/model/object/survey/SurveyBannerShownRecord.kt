/*
 * Notes which user was shown which survey banner, with the time in epoch milliseconds.
 */
package com.obvitix.transitia.model.`object`.survey

data class SurveyBannerShownRecord(
    val userId: Int,
    val surveyId: String,
    val shownAtEpochMillis: Long,
)
