/*
 * Wraps survey API calls in cold flows that emit Result.Loading first and then whatever the API
 * call returns. Nothing runs until a flow is collected, and each collection repeats the call.
 */
package com.obvitix.transitia.repository

import com.obvitix.transitia.model.`object`.survey.SurveyAnswersRequest
import api.SurveyApi
import app.usecase.Result
import kotlinx.coroutines.flow.flow

class SurveyRepository(
    private val surveyApi: SurveyApi
) {
    fun getSurveysBySystemAndArea(systemIds: String, areaIds: String) = flow {
        emit(Result.Loading)
        emit(surveyApi.getSurveys(systemIds, areaIds))
    }

    /**
     * After Loading, emits the result of updateSurveySequence for this survey and sequence id.
     */
    fun getSurveyById(surveyId: String, sequenceId: Int) = flow {
        emit(Result.Loading)
        emit(surveyApi.updateSurveySequence(surveyId, sequenceId))
    }

    fun submitSurveyAnswers(
        surveyId: String,
        answersRequest: SurveyAnswersRequest) = flow {
        emit(Result.Loading)
        emit(surveyApi.submitSurveyAnswers(surveyId, answersRequest))
    }
}
