/*
 * Retrofit interface that lists one system's layers, with the system id in the URL path and the
 * language as a query value.
 */
package app.network;

import com.obvitix.transitia.model.object.layer.Layer;

import retrofit2.Call;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LayerApi {
    @GET("/bus/systems/{sid}/layers")
    Call<List<Layer>> getLayers(
            @Path("sid") int systemId,
            @Query("lang") String language);
}
