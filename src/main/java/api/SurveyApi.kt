/*
 * Exposes survey listing, answer submission and sequence updates through SurveyApi, while
 * SurveyApiImpl forwards each call to SurveyRetrofitApi. The facade changes only one thing:
 * updateSurveySequence wraps its integer in a map body. Every route carries a fixed os_id query in
 * its URL.
 */
package api

import app.usecase.Result
import com.obvitix.transitia.model.`object`.survey.SurveyAnswersRequest
import com.obvitix.transitia.model.`object`.survey.SurveyResponse
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit declarations and repository facade for survey HTTP routes.
 */
@JvmSuppressWildcards
interface SurveyApi {
    /**
     * systemIds and areaIds arrive as already-joined strings and are sent as given; unlike the
     * announcement facade, nothing is joined here.
     */
    suspend fun getSurveys(systemIds: String, areaIds: String): Result<List<SurveyResponse>, StatResultV2>
    suspend fun submitSurveyAnswers(surveyId: String, request: SurveyAnswersRequest): Result<StatResultV2, StatResultV2>
    suspend fun updateSurveySequence(surveyId: String, seq: Int): Result<StatResultV2, StatResultV2>

    class SurveyApiImpl(private val retrofitApi: SurveyRetrofitApi) : SurveyApi {
        override suspend fun getSurveys(
            systemIds: String,
            areaIds: String
        ): Result<List<SurveyResponse>, StatResultV2> = retrofitApi.getSurveys(systemIds, areaIds)

        override suspend fun submitSurveyAnswers(
            surveyId: String,
            request: SurveyAnswersRequest
        ): Result<StatResultV2, StatResultV2> = retrofitApi.submitSurveyAnswers(surveyId, request)

        // A seq of 4 becomes the body mapOf("cur_seq" to 4), so callers never build the map
        // themselves.
        override suspend fun updateSurveySequence(
            surveyId: String,
            seq: Int
        ): Result<StatResultV2, StatResultV2> =
            retrofitApi.updateSurveySequence(surveyId, mapOf("cur_seq" to seq))
    }

    @JvmSuppressWildcards
    interface SurveyRetrofitApi {
        @GET("/bus/survey?os_id=2")
        suspend fun getSurveys(
            @Query("syses") systemIds: String,
            @Query("areas") areaIds: String
        ): Result<List<SurveyResponse>, StatResultV2>

        /**
         * surveyId is a String path segment, and Retrofit URL-encodes it before inserting it into
         * the path.
         */
        @POST("/bus/survey/{svid}/answers?os_id=2")
        suspend fun submitSurveyAnswers(
            @Path("svid") surveyId: String,
            @Body answersRequest: SurveyAnswersRequest
        ): Result<StatResultV2, StatResultV2>

        @POST("/bus/survey/{svid}/current/seq?os_id=2")
        suspend fun updateSurveySequence(
            @Path("svid") surveyId: String,
            @Body body: Map<String, Int>
        ): Result<StatResultV2, StatResultV2>
    }
}
