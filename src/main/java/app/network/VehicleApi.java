/*
 * Retrofit interface requesting Vehicle lists by POST, either around one node of a layer or across
 * a system inside a bound box with a node-network map as the body.
 */
package app.network;

import com.obvitix.transitia.model.object.vehicle.Vehicle;

import retrofit2.Call;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VehicleApi {
    /**
     * Every parameter is a path or query value and there is no body; the four int values are
     * primitives, so all four are always sent.
     */
    @POST("/bus/systems/{sid}/layers/{lid}/nodes/{ndid}/vehicles")
    Call<List<Vehicle>> postNodeVehicles(@Path("sid") int systemId,
                                      @Path("lid") int layerId,
                                      @Path("ndid") int nodeId,
                                      @Query("radius") int radius,
                                      @Query("netlim") int networkLimit,
                                      @Query("limit") int limit,
                                      @Query("etalim") int etaLimit,
                                      @Query("unqcor") String uniqCoordinate);

    /**
     * Unlike postNodeVehicles, this call sends a language and carries the node-network map as its
     * request body.
     */
    @POST("/bus/systems/{sid}/vehicles")
    Call<List<Vehicle>> postVehicles(@Path("sid") int systemId,
                                  @Query("bound") String boundBox,
                                  @Query("netlim") int networkLimit,
                                  @Query("limit") int limit,
                                  @Query("lang") String lang,
                                  @Body Map<String, List<List<Integer>>> nodeNetworkMap);
}
