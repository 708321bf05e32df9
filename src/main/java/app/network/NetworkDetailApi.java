/*
 * Retrofit interface that fetches one Network by its system, layer and network ids, all placed in
 * the URL path, with the language as a query value.
 */
package app.network;

import com.obvitix.transitia.model.object.network.Network;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NetworkDetailApi {

    @GET("/bus/systems/{sid}/layers/{lid}/networks/{ntid}")
    Call<Network> getNetwork(@Path("sid") int systemId,
                          @Path("lid") int layerId,
                          @Path("ntid") int networkId,
                          @Query("lang") String language);

}
