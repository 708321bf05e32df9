/*
 * Retrofit interface that reads, with GET, and writes, with PUT, the hidden LanneRix entries at
 * one shared path.
 */
package app.network;

import com.obvitix.transitia.model.network.response.SimpleResponseV2;
import com.obvitix.transitia.model.object.network.LanneRix;

import retrofit2.Call;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface LanneRixApi {

    @GET("/bus/networks/hides")
    Call<List<LanneRix>> getHiddenNetworks(@Query("lang") String language,
                                            @Query("limit") int limit);

    /**
     * Sends the map as the request body to the same path the GET above reads from, and returns a
     * SimpleResponseV2.
     */
    @PUT("/bus/networks/hides")
    Call<SimpleResponseV2> postHiddenNetworks(@Body Map<String, List<List<Integer>>> body);
}
