/*
 * Records that a survey banner was shown to the current user, so that after each call the hint
 * preferences hold exactly one timestamped record for that user and survey.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.survey.SurveyBannerShownRecord
import com.obvitix.transitia.model.`object`.survey.SurveyResponse
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import app.support.DateTimeUtils

internal suspend fun MainViewModel.markSurveyBannerShown(
    response: SurveyResponse,
) {
    // Without a survey id, nothing is recorded.
    val surveyId = response.surveyId ?: return
    // Every user other than a VerifiedUser is stored under id 0, so these users share records.
    val userId = when (val user = userDataSource.loadUser(false)) {
        is AnonymousUser,
        is FakeUser,
        is LoadingUser,
        -> 0

        is VerifiedUser -> user.userId
    }
    val now = DateTimeUtils.currentTimeMillis()
    // Replace any earlier record of this survey for this user.
    val records = appHintPreferences.shownSurveyRecords
    // For example, an anonymous user seeing survey s1 again removes the old record for (0, s1)
    // before the new one is appended.
    records.removeAll { it.userId == userId && it.surveyId == surveyId }
    records += SurveyBannerShownRecord(
        userId = userId,
        surveyId = surveyId,
        shownAtEpochMillis = now,
    )
    appHintPreferences.shownSurveyRecords = records
}
