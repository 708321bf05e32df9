/*
 * Retrofit interface that asks for a navigation route between a source and a target id, with
 * alternative and limit counts sent as query values.
 */
package app.network;

import com.obvitix.transitia.model.object.direction.DirectionRouteResult;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DirectionApi {

    @GET("/bus/nav")
    Call<DirectionRouteResult> getDirectionRoute(@Query("source") String sourceId,
                                             @Query("target") String destId,
                                             @Query("ac") int alternative,
                                             @Query("limit") int limit);
}
