/*
 * Retrofit interface for user calls: reading and updating the profile and settings, clearing data,
 * passenger info, the fan entry with its device and purchase linking, receipt checks and a
 * reference migration. No method takes a user id in its path or query, and each one only builds a
 * Call for the caller to run.
 */
package app.network;

import androidx.annotation.Nullable;

import com.obvitix.transitia.model.network.response.SimpleResponse;
import com.obvitix.transitia.model.network.response.SimpleResponseV2;
import com.obvitix.transitia.model.object.billing.VerifyingPurchaseRequest;
import com.obvitix.transitia.model.object.billing.VerifyingSubscriptionPurchaseResponse;
import com.obvitix.transitia.model.object.system.result.StatResultV2;
import com.obvitix.transitia.model.object.user.GetUserPassengerInfoRequest;
import com.obvitix.transitia.model.object.user.MigrateSystemRequest;
import com.obvitix.transitia.model.object.user.SettingRequest;
import com.obvitix.transitia.model.object.user.UpdateUserRequest;
import com.obvitix.transitia.model.object.user.UserDTO;
import com.obvitix.transitia.model.object.user.UserExtensionInfo;
import com.obvitix.transitia.model.object.zalnolix.ActivateFanRequest;
import com.obvitix.transitia.model.object.zalnolix.RemoteZalnoLixEntity;

import retrofit2.Call;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {

    @GET("/bus/user")
    Call<UserDTO> getUser();

    @PUT("/bus/user")
    Call<SimpleResponse> updateUser(@Body UpdateUserRequest body);

    @PUT("/bus/user/configs/setting")
    Call<StatResultV2> updateSettings(@Body SettingRequest body);

    /**
     * The body is an ActivateFanRequest, the same type activateFanDevice sends, even though the
     * parameter here is named deviceId.
     */
    @PUT("/bus/user/data/clear")
    Call<StatResultV2> clearUserData(@Body ActivateFanRequest deviceId);

    /**
     * POST and GET share this path; the POST sends a GetUserPassengerInfoRequest body, while the
     * GET below sends no body.
     */
    @POST("/bus/user/data/passengers")
    Call<List<UserExtensionInfo>> postPassengerInfo(@Body GetUserPassengerInfoRequest body);

    @GET("/bus/user/data/passengers")
    Call<List<UserExtensionInfo>> getPassengerInfo();

    //====================================================================================
    // fan API

    @POST("/bus/user/fan/device")
    Call<StatResultV2> activateFanDevice(@Body ActivateFanRequest body);

    @GET("/bus/user/fan")
    Call<RemoteZalnoLixEntity> getFan();

    /**
     * The android and hms linking calls send the same VerifyingPurchaseRequest body and differ
     * only in the last path segment.
     */
    @POST("/bus/user/fan/link/android")
    Call<StatResultV2> linkFanAndroid(@Body VerifyingPurchaseRequest body);

    @POST("/bus/user/fan/link/hms")
    Call<StatResultV2> linkFanHms(@Body VerifyingPurchaseRequest body);

    @POST("/bus/user/receipts/check/fan")
    Call<StatResultV2> checkFanReceipt(@Body VerifyingPurchaseRequest body);

    /**
     * With encoded = true, Retrofit puts param into the path as it is, without percent-encoding,
     * so a value holding slashes adds path segments and the caller must encode any other reserved
     * characters.
     */
    @POST("/bus/user/receipts/{xms}")
    Call<VerifyingSubscriptionPurchaseResponse> checkSubscriptionReceipt(@Body VerifyingPurchaseRequest body,
                                                                      @Path(value = "xms", encoded = true) String param);

    /**
     * Force is nullable; when it is null, Retrofit leaves the force parameter out of the query.
     */
    @POST("/bus/user/reference/migrate")
    Call<SimpleResponseV2> migrateReference(@Body MigrateSystemRequest body,
                                                @Query("force") @Nullable String force);
}
