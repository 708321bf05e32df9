/*
 * Retrofit interface for session calls: an infra login that sends a string map body, and a login
 * and logout for a system id placed in the path.
 */
package app.network;

import com.obvitix.transitia.model.object.system.result.StatResult;
import com.obvitix.transitia.model.object.system.result.SystemSubResult;

import retrofit2.Call;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SystemSessionApi {

    @POST("/bus/infra/login")
    Call<SystemSubResult> loginInfra(@Body HashMap<String, String> params);

    @POST("/bus/systems/{sys}/login")
    Call<SystemSubResult> loginSystem(@Path("sys") int systemId);

    /**
     * Builds the same request as logoutSystem below; only the path placeholder name differs.
     */
    @POST("/bus/systems/{sys}/logout")
    Call<StatResult> logoutSystemRef(@Path("sys") int systemId);

    @POST("/bus/systems/{sid}/logout")
    Call<StatResult> logoutSystem(@Path("sid") int systemId);
}
