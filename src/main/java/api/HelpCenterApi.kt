/*
 * Declares Retrofit routes for help center content: categories, topic content, topic search,
 * per-topic feedback and satisfaction. Every route is a POST with a body, including the ones that
 * only read data.
 */
package api

import app.usecase.Result
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterCategory
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentWrapper
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterFeedbackRequest
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterSubCategory
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@JvmSuppressWildcards
interface HelpCenterApi {
    /**
     * topicId is a String path segment, and Retrofit URL-encodes it before inserting it into the
     * path.
     */
    @POST("/bus/helpcenter/topic/{tpc}")
    suspend fun getHelpTopicContent(
        @Path("tpc") topicId: String,
        @Body postBody: Map<String, Any>
    ): Result<HelpCenterContentWrapper, StatResultV2>

    @POST("/bus/helpcenter/category")
    suspend fun getHelpCategories(@Body postBody: Map<String, Any>): Result<List<HelpCenterCategory>, StatResultV2>

    @POST("/bus/helpcenter/topic/{tpc}/feedback")
    suspend fun sendTopicFeedback(
        @Path("tpc") topicId: String,
        @Body postBody: HelpCenterFeedbackRequest
    ): Result<StatResultV2, StatResultV2>

    /**
     * This is the only body typed Map<String, Any?>, so its values may be null. A null searchText
     * drops the q parameter from the URL.
     */
    @POST("/bus/helpcenter/topic")
    suspend fun searchHelpTopics(
        @Query("q") searchText: String?,
        @Body postBody: Map<String, Any?>
    ): Result<List<HelpCenterSubCategory>, StatResultV2>

    @POST("/bus/helpcenter/topic/satisfaction")
    suspend fun submitTopicSatisfaction(@Body postBody: Map<String, Any>): Result<StatResultV2, StatResultV2>
}
