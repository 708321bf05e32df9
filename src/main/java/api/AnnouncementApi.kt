/*
 * Exposes announcement reads and topic settings through a Kotlin-typed interface whose
 * implementation turns typed arguments into the plain values the Retrofit interface sends. Callers
 * use AnnouncementApi, and AnnouncementApiImpl holds an AnnouncementRetrofitApi and forwards every
 * call to it. Only getAnnouncements converts anything: sets, instants and booleans become query
 * strings. The last_sys_ancm values and the after time are passed through unchecked, so keeping
 * them consistent is left to the caller.
 */
package api

import app.usecase.Result
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import com.obvitix.transitia.model.`object`.announcement.AnnouncementResult
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncementInfo
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import java.time.Instant
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@JvmSuppressWildcards
interface AnnouncementApi {
    /**
     * Any nullable argument may be null, and that parameter is then left out of the request,
     * because Retrofit drops query parameters whose value is null.
     */
    suspend fun getAnnouncements(
        systemIds: Set<Int>?,
        lastAnnouncementId: Int?,
        lastAnnouncementSystemId: Int?,
        lastAnnouncementAt: Instant?,
        lastFetchingAnnouncementTime: Instant?,
        importantOnly: Boolean?,
        limit: Int,
        areaId: String?
    ): Result<AnnouncementResult, StatResultV2>

    suspend fun getSystemAnnouncement(
        systemId: Int,
        announcementId: Int
    ): Result<SystemAnnouncementInfo, StatResultV2>

    suspend fun getAnnouncementTopics(): Result<List<AnnouncementChannel>, StatResultV2>
    suspend fun enableAnnouncementTopics(postBody: List<Map<String, Any>>): Result<StatResultV2, StatResultV2>

    @JvmSuppressWildcards
    interface AnnouncementRetrofitApi {
        // Every query here is already a String or Int, since AnnouncementApiImpl formats sets,
        // instants and flags before calling.
        @GET("/bus/announcements/v3")
        suspend fun getAnnouncements(
            @Query("syses") systemIds: String?,
            @Query("last_sys_ancm_ancm_id") lastAnnouncementId: Int?,
            @Query("last_sys_ancm_sys_id") lastAnnouncementSystemId: Int?,
            @Query("last_sys_ancm_at") lastAnnouncementAt: String?,
            @Query("after") lastFetchingAnnouncementTime: String?,
            @Query("important") importantOnly: String?,
            @Query("limit") limit: Int,
            @Query("areas") areaId: String?,
        ): Result<AnnouncementResult, StatResultV2>

        @GET("/bus/announcements/v3/systems/{sys}/announcements/{ancm}")
        suspend fun getSystemAnnouncement(
            @Path("sys") systemId: Int,
            @Path("ancm") announcementId: Int
        ): Result<SystemAnnouncementInfo, StatResultV2>

        @GET("/bus/announcements/topics")
        suspend fun getAnnouncementTopics(): Result<List<AnnouncementChannel>, StatResultV2>

        // The body is a list of string-keyed maps sent exactly as given; no keys are checked on
        // this side.
        @POST("/bus/announcements/topics/enable/public")
        suspend fun enableAnnouncementTopics(@Body postBody: List<Map<String, Any>>): Result<StatResultV2, StatResultV2>
    }

    /**
     * Holds no state besides the Retrofit instance; getSystemAnnouncement, getAnnouncementTopics
     * and enableAnnouncementTopics return its result untouched.
     */
    class AnnouncementApiImpl(private val retrofitApi: AnnouncementRetrofitApi) : AnnouncementApi {
        override suspend fun getSystemAnnouncement(
            systemId: Int,
            announcementId: Int
        ): Result<SystemAnnouncementInfo, StatResultV2> {
            return retrofitApi.getSystemAnnouncement(systemId, announcementId)
        }

        override suspend fun getAnnouncementTopics(): Result<List<AnnouncementChannel>, StatResultV2> {
            return retrofitApi.getAnnouncementTopics()
        }

        override suspend fun enableAnnouncementTopics(postBody: List<Map<String, Any>>): Result<StatResultV2, StatResultV2> {
            return retrofitApi.enableAnnouncementTopics(postBody)
        }

        override suspend fun getAnnouncements(
            systemIds: Set<Int>?,
            lastAnnouncementId: Int?,
            lastAnnouncementSystemId: Int?,
            lastAnnouncementAt: Instant?,
            lastFetchingAnnouncementTime: Instant?,
            importantOnly: Boolean?,
            limit: Int,
            areaId: String?
        ): Result<AnnouncementResult, StatResultV2> {
            // A systemIds of setOf(3, 7) becomes "3,7" in the set's iteration order, and instants
            // are sent in Instant.toString's ISO-8601 form. A null importantOnly stays null, so
            // the important parameter is left out rather than sent as f.
            return retrofitApi.getAnnouncements(
                systemIds = systemIds?.joinToString(separator = ",", transform = Int::toString),
                lastAnnouncementId = lastAnnouncementId,
                lastAnnouncementSystemId = lastAnnouncementSystemId,
                lastAnnouncementAt = lastAnnouncementAt?.toString(),
                lastFetchingAnnouncementTime = lastFetchingAnnouncementTime?.toString(),
                // the flag is sent as "t" or "f"
                importantOnly = importantOnly?.let { flag -> "t".takeIf { flag } ?: "f" },
                limit = limit,
                areaId = areaId
            )
        }

    }
}
