/*
 * Retrofit interface for listing systems and for the infra check endpoints. GETs return a
 * SystemPublicResult, with or without a search code, and POSTs send a string map and return a
 * SystemCodeResult.
 */
package app.network;

import com.obvitix.transitia.model.object.system.System;
import com.obvitix.transitia.model.object.system.SystemCodeResult;
import com.obvitix.transitia.model.object.system.result.SystemPublicResult;

import retrofit2.Call;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SystemCheckApi {

    @GET("/bus/systems")
    Call<List<System>> getSystems(@Query("limit") int limit,
                                  @Query("lang") String language);

    /**
     * public system check request
     *
     * @param lang th-TH
     * @return SystemPublicResult
     */
    @GET("/bus/infra/check")
    Call<SystemPublicResult> getInfraCheck(@Query("lang") String lang);

    /**
     * Same path as getInfraCheck; only the extra q query value differs, and Retrofit leaves it out
     * when the code is null.
     */
    @GET("/bus/infra/check")
    Call<SystemPublicResult> searchInfraCheck(@Query("lang") String lang,
                                          @Query("q") String code);

    @POST("/bus/infra/check")
    Call<SystemCodeResult> postInfraCheck(@Query("lang") String lang,
                                      @Body HashMap<String, String> params);

    /**
     * Posts to the qr sub-path with the same body type and language query value as postInfraCheck.
     */
    @POST("/bus/infra/check/qr")
    Call<SystemCodeResult> postQrCheck(@Query("lang") String lang,
                                   @Body HashMap<String, String> params);

}
