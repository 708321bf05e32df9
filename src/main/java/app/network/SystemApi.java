/*
 * Retrofit interface for system lookups: the default systems list, one system by id, and a
 * SystemGroup from the infra check path for a system id. Each call takes a language query value.
 */
package app.network;

import com.obvitix.transitia.model.object.system.System;
import com.obvitix.transitia.model.object.system.SystemGroup;

import retrofit2.Call;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SystemApi {
    @GET("/bus/systems/default")
    Call<List<System>> getDefaultSystems(@Query("lang") String lang);

    @GET("/bus/systems/{sid}")
    Call<System> getSystem(@Path("sid") int sid,
                             @Query("lang") String lang);

    @GET("/bus/infra/check/sys/{sid}")
    Call<SystemGroup> getSystemGroup(@Path("sid") int system,
                                  @Query("lang") String lang);
}
