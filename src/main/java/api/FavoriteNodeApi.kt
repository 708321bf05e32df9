/*
 * Wraps the favorite-node and node-search routes behind FavoriteNodeApi, and FavoriteNodeApiImpl
 * forwards each call to the Retrofit-annotated FavoriteNodeRetrofitApi. searchNodes is the only
 * method whose two layers differ: the Retrofit method has an extra include_place query that the
 * facade never sets. Favorites are read per system, added from a free-form map and deleted by a
 * string id.
 */
package api

import app.usecase.Result
import com.obvitix.transitia.model.`object`.favorite.SystemIxvoTo
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@JvmSuppressWildcards
interface FavoriteNodeApi {
    suspend fun getCalneRel(systemId: Int): Result<SystemIxvoTo, StatResultV2>
    suspend fun deleteFavoriteNode(favoriteNodeUuid: String): Result<StatResultV2, StatResultV2>
    suspend fun addFavoriteNode(postBody: Map<String, Any>): Result<StatResultV2, StatResultV2>
    suspend fun searchNodes(
        systemId: Int,
        subsystemId: Int?,
        searchText: String?,
        areaId: String?
    ): Result<List<Node>, StatResultV2>

    @JvmSuppressWildcards
    interface FavoriteNodeRetrofitApi {
        @GET("/bus/systems/{sys}/nodes/favorites")
        suspend fun getCalneRel(@Path("sys") systemId: Int): Result<SystemIxvoTo, StatResultV2>

        // Deletion is keyed by the favorite's string id and needs no system id, unlike
        // getCalneRel.
        @DELETE("/bus/systems/nodes/favorites/{fav_nod_id}")
        suspend fun deleteFavoriteNode(@Path("fav_nod_id") favoriteNodeUuid: String): Result<StatResultV2, StatResultV2>

        @POST("/bus/systems/nodes/favorites")
        suspend fun addFavoriteNode(@Body postBody: Map<String, Any>): Result<StatResultV2, StatResultV2>

        // include_place defaults to null, so it is left off the URL unless a direct caller of this
        // interface sets it. Null subsystem, q or areas values are dropped the same way.
        @GET("/bus/systems/{sid}/nodes/search")
        suspend fun searchNodes(
            @Path("sid") systemId: Int,
            @Query("subsystem") subsystemId: Int?,
            @Query("q") searchText: String?,
            @Query("include_place") includePlace: String? = null,
            @Query("areas") areaId: String?
        ): Result<List<Node>, StatResultV2>
    }

    /**
     * Holds no state besides the Retrofit instance, and every method returns that instance's
     * result unchanged.
     */
    class FavoriteNodeApiImpl(private val retrofitApi: FavoriteNodeRetrofitApi) : FavoriteNodeApi {

        override suspend fun getCalneRel(systemId: Int): Result<SystemIxvoTo, StatResultV2> {
            return retrofitApi.getCalneRel(systemId)
        }

        override suspend fun deleteFavoriteNode(favoriteNodeUuid: String): Result<StatResultV2, StatResultV2> {
            return retrofitApi.deleteFavoriteNode(favoriteNodeUuid)
        }

        override suspend fun addFavoriteNode(postBody: Map<String, Any>): Result<StatResultV2, StatResultV2> {
            return retrofitApi.addFavoriteNode(postBody)
        }

        override suspend fun searchNodes(
            systemId: Int,
            subsystemId: Int?,
            searchText: String?,
            areaId: String?
        ): Result<List<Node>, StatResultV2> {
            // areaId must be passed by name because includePlace comes before it; as a positional
            // fourth argument it would be sent as include_place instead of areas.
            return retrofitApi.searchNodes(systemId, subsystemId, searchText, areaId = areaId)
        }
    }
}
