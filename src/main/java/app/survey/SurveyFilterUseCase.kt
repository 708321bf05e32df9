/*
 * Turns a set of system ids and optional area ids into comma-joined query strings, fetches
 * matching surveys from the repository, and maps each emitted value through mapResult, on the
 * background dispatcher.
 */
package app.survey

import app.async.mapResult
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.repository.SurveyRepository
import app.coroutines.CoroutineDispatchers
import com.obvitix.transitia.model.`object`.survey.SurveyResponse
import usecase.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SurveyFilterUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val surveyRepository: SurveyRepository,
) : SimpleParamFlowUseCase<SurveyFilterUseCase.Parameters, Result<List<SurveyResponse>>>(
    coroutineDispatchers.background
) {
    override fun createFlow(parameters: Parameters): Flow<Result<List<SurveyResponse>>> =
        createSurveyFlow(parameters)

    data class Parameters(val systemIds: Set<Int>, val areaIds: Set<Int>?)

    fun createSurveyFlow(parameters: Parameters): Flow<Result<List<SurveyResponse>>> {
        // For systemIds {3, 7} this gives "3,7"; an empty set gives an empty string.
        val systemsParam = parameters.systemIds.joinToString(",", transform = Int::toString)
        // A null areaIds becomes an empty string, the same as an empty set.
        val areasParam = parameters.areaIds?.joinToString(",", transform = Int::toString) ?: ""


        return surveyRepository.getSurveysBySystemAndArea(systemsParam, areasParam)
            .map { it.mapResult() }
    }

}
