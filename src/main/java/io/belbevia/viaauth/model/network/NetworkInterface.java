/*
 * Declares the auth server's HTTP endpoints as Retrofit service interfaces, from which Retrofit
 * builds the implementations that send the requests. AuthService covers registration, login,
 * logout, token refresh, password reset and resending verification, and takes the Authorization
 * header as an argument on each call where it needs one. AuthPrivilegeService holds calls that
 * carry no explicit header argument: a probe against any URL and an email change. Every method
 * returns a Call that does nothing until the caller executes or enqueues it.
 */
package io.belbevia.viaauth.model.network;

import io.belbevia.viaauth.model.object.EmailReferenceCode;

import retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Access point to server
 */

class NetworkInterface {

    interface AuthPrivilegeService {
        @GET
        Call<String> testBasicPrivilege(@Url String url);

        /**
         * The map is sent as the request body, serialized by the converter Retrofit is configured
         * with.
         */
        @PUT("/auth/email")
        Call<AuthSimpleResponseV2<EmailReferenceCode>> changeEmail(@Body Map<String, String> map);
    }

    interface AuthService {

        /**
         * The caller passes the full Authorization header value on each call, and the map becomes
         * the request body.
         */
        @POST("/auth/regis")
        Call<AuthSimpleResponseV2<EmailReferenceCode>> register(@Header("Authorization") String authorization, @Body HashMap<String, Object> map);

        @POST("/auth/regisAnon")
        Call<AuthSimpleResponse> registerAnonymously(@Header("Authorization") String authorization, @Body HashMap<String, Object> map);

        @POST("/auth/login")
        Call<AuthTokenResponse> login(@Header("Authorization") String authorization, @Body HashMap<String, Object> map);

        /**
         * Posts to the /auth/login/3p path and gets back the same token response type as login.
         */
        @POST("/auth/login/3p")
        Call<AuthTokenResponse> loginOtp(@Header("Authorization") String authorization, @Body HashMap<String, Object> map);

        @POST("/auth/logout")
        Call<AuthSimpleResponse> logout(@Header("Authorization") String authorization, @Body HashMap<String, Object> map);

        /**
         * Token refresh is a PUT on the bare /auth path and returns a new token response.
         */
        @PUT("/auth")
        Call<AuthTokenResponse> refreshToken(@Header("Authorization") String authorization, @Body HashMap<String, Object> map);

        /**
         * The email goes in the query string, which Retrofit URL-encodes, so this request has no
         * body.
         */
        @GET("/auth/resetpassword/request")
        Call<AuthSimpleResponseV2<EmailReferenceCode>> requestResetPassword(@Query("email") String email);


        /**
         * Same shape as requestResetPassword: the email goes in the query string and the response
         * carries a reference code.
         */
        @GET("/auth/activate/resend")
        Call<AuthSimpleResponseV2<EmailReferenceCode>> resendVerification(@Query("email") String email);
    }
}
