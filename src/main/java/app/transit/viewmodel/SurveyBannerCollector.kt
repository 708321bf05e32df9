/*
 * Turns a survey query result into banner state on the main view model. Success records whether
 * any incomplete surveys exist and posts those that are due, error clears both, and loading
 * changes nothing. A survey is due if it was never recorded as shown to this user, or under the
 * near-end rule once it has been shown.
 */
package app.transit.viewmodel

import usecase.Result
import com.obvitix.transitia.model.`object`.survey.SurveyResponse
import app.support.DateTimeUtils

internal class SurveyBannerCollector(
    private val viewModel: MainViewModel,
    private val userId: Int
) {
    suspend fun collectBanners(value: Result<List<SurveyResponse>>) {
        when (value) {
            Result.Loading -> {
            }

            is Result.Success -> {
                // Completed surveys never count toward existence or banners.
                val unCompletedSurveys = value.result.filter { it.isCompleted.not() }
                viewModel.setSurveysExist(unCompletedSurveys.isNotEmpty())

                val allShownEntries = viewModel.appHintPreferences.shownSurveyRecords
                val filteredToast = unCompletedSurveys.filter { survey ->
                    val surveyId = survey.surveyId.orEmpty()
                    // Surveys without an id are never posted, because they cannot be matched
                    // against shown records.
                    if (surveyId.isBlank()) return@filter false

                    val filteredShown = allShownEntries.filter { shown ->
                        shown.userId == userId
                            && !shown.surveyId.isBlank()
                            && shown.surveyId == surveyId
                    }

                    // A survey never shown to this user is posted whatever its end time.
                    if (filteredShown.isEmpty()) return@filter true

                    val now = DateTimeUtils.currentTimeMillis()
                    // A missing end time becomes 0, so an already shown survey without one is
                    // dropped by the next check.
                    val endAt = survey.surveyEndAtInstant?.toEpochMilli() ?: 0L
                    if (now > endAt) return@filter false

                    // A survey already shown comes back only within the last 12 hours
                    // before it ends, and only if it was not shown since that point
                    val near = endAt - 43_200_000L
                    // filteredShown is not empty here, so maxOf cannot throw, and the latest
                    // showing decides the result.
                    val shownToAt = filteredShown.maxOf {
                        it.shownAtEpochMillis
                    }

                    // Example: endAt 100,000,000 gives near 56,800,000. With now at 60,000,000, a
                    // last showing at 50,000,000 passes, but a showing at 58,000,000 blocks it.
                    now > near && shownToAt < near
                }
                viewModel.postHints(filteredToast)
            }

            is Result.Error -> {
                // On error, don't show banners
                viewModel.setSurveysExist(false)
                viewModel.postHints(emptyList())
            }
        }
    }
}
