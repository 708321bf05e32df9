/*
 * Declares Retrofit routes for reading network data: the nodes of a layer, nodes selected through
 * a posted map, a single node and its places, a system, a subsystem and mode shortcuts. Optional
 * query parameters default to null, so callers can omit them and Retrofit leaves them off the URL.
 */
package api

import app.usecase.Result
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.node.NodePlaceInfo
import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut
import com.obvitix.transitia.model.`object`.subsystem.Subsystem
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@JvmSuppressWildcards
interface NodeApi {
    /**
     * getLayerNodes narrows nodes by path ids and an optional bound. getLinkedNodes takes the same
     * bound and limit but selects its nodes through the body instead of path ids.
     */
    @POST("/bus/systems/{sys}/layers/{lyr}/nodes")
    suspend fun getLayerNodes(
        @Path("sys") systemId: Int,
        @Path("lyr") layerId: Int,
        @Query("bound") bound: String?,
        @Query("limit") limit: Int? = null,
    ): Result<List<Node>, StatResultV2>

    @POST("/bus/links/nodes")
    suspend fun getLinkedNodes(
        @Query("bound") bound: String?,
        @Query("limit") limit: Int? = null,
        @Body postBody: Map<String, Any>,
    ): Result<List<Node>, StatResultV2>

    /**
     * getNode and getNodePlaces address a node the same way, by system, layer and node ids.
     */
    @GET("/bus/systems/{sys}/layers/{lyr}/nodes/{nod}")
    suspend fun getNode(
        @Path("sys") systemId: Int,
        @Path("lyr") layerId: Int,
        @Path("nod") nodeId: Int,
        @Query("include_place") includePlace: String? = null,
    ): Result<Node, StatResultV2>

    @GET("/bus/systems/{sys}/layers/{lyr}/nodes/{nod}/places")
    suspend fun getNodePlaces(
        @Path("sys") systemId: Int,
        @Path("lyr") layerId: Int,
        @Path("nod") nodeId: Int
    ): Result<NodePlaceInfo, StatResultV2>

    @GET("/bus/systems/{sys}")
    suspend fun getSystem(@Path("sys") systemId: Int): Result<System, StatResultV2>

    /**
     * With includeSubsys left null, no include_support_subsystem query is sent.
     */
    @GET("/bus/mode-shortcuts")
    suspend fun getModeShortcuts(@Query("include_support_subsystem") includeSubsys: String? = null)
            : Result<List<LayerModeShortcut>, StatResultV2>

    @GET("/bus/systems/{sys}/subsystems/{subsys}")
    suspend fun getSubsystem(
        @Path("sys") systemId: Int,
        @Path("subsys") subsystemId: Int,
        @Query("include_polyline") includePlace: String? = null,
    ): Result<Subsystem, StatResultV2>
}
