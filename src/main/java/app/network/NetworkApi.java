/*
 * Retrofit interface returning Network lists for one system: those at a node of a layer, a text
 * search, and two POSTs to the system's networks path. Each method only builds a Call, and nothing
 * is sent until the caller executes or enqueues it.
 */
package app.network;

import androidx.annotation.Nullable;

import com.obvitix.transitia.model.object.network.Network;

import retrofit2.Call;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NetworkApi {

    @GET("/bus/systems/{sid}/layers/{lid}/nodes/{ndid}/networks")
    Call<List<Network>> getNodeNetworks(@Path("sid") int systemId,
                                     @Path("lid") int layerId,
                                     @Path("ndid") int nodeId,
                                     @Query("lang") String language);

    /**
     * The subsystem id is nullable, and Retrofit leaves a null query value out, so passing null
     * omits that parameter from the request.
     */
    @GET("/bus/systems/{systemId}/networks/search")
    Call<List<Network>> searchNetworks(@Path("systemId") int systemId,
                                    @Query("q") String target,
                                    @Query("subsystem") @Nullable Integer subSystemId,
                                    @Query("areas") String areas,
                                    @Query("lang") String language);

    @POST("/bus/systems/{sid}/networks")
    Call<List<Network>> createNetworks(@Path("sid") int systemId,
                                    @Query("lang") String language);

    /**
     * Same path and verb as createNetworks; the only difference is the map sent as the body.
     */
    @POST("/bus/systems/{sid}/networks")
    Call<List<Network>> uploadNetworks(@Path("sid") int systemId,
                                    @Query("lang") String language,
                                    @Body Map<String, List<List<Integer>>> params);

}
