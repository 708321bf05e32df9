/*
 * Sends the auth library's account requests through Retrofit services built lazily against the
 * configured base link. These cover login, logout, registration, token refresh, password reset,
 * verification resend, email change and a privilege probe. Three service instances are cached: a
 * general one on a locally built OkHttp client, and a client one and a privilege one that are both
 * built on InternalNetwork.buildClient(true). Most requests are enqueued and answer through a
 * caller callback that separates cancellation, transport failure, HTTP error and success. Login,
 * logout, anonymous registration and the callback token refresh are held in the shared requests
 * set, so cancelAllRequests can stop them; login itself calls it first.
 */
package io.belbevia.viaauth.model.network;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.belbevia.viaauth.AuthCallback;
import io.belbevia.viaauth.EmailCallback;
import io.belbevia.viaauth.InternalNetwork;
import io.belbevia.viaauth.model.object.ClientDevice;
import io.belbevia.viaauth.model.object.EmailReferenceCode;
import io.belbevia.viaauth.model.object.LoginMethod;
import io.belbevia.viaauth.model.object.RegisInfo;
import io.belbevia.viaauth.model.utils.ErrorUtils;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;


import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

import callbacks.LoginCallback;
import callbacks.RegisterCallback;
import callbacks.AuthorizationCallback;
import callbacks.PrivilegeCallback;
import callbacks.RefreshTokenCallback;

import encoding.TokenEncoder;

public class AuthNetworkManager {
    /**
     * When true, getClient adds an HTTP logging interceptor that writes each request and response
     * line to Timber at info level. The flag is static, so it is shared by all instances, but it
     * only affects general clients built after it changes.
     */
    private static boolean shouldLogSensitive = false;
    /**
     * Cached Retrofit services, null until first use and replaced whenever their getter runs with
     * renew set. authService is built on getClient, while the client and privilege services use
     * InternalNetwork.buildClient(true).
     */
    @Nullable private NetworkInterface.AuthService authService;
    @Nullable private NetworkInterface.AuthService authClientService;
    @Nullable private NetworkInterface.AuthPrivilegeService authPrivilegeService;
    /**
     * Enqueued calls that cancelAllRequests can reach. Each tracked call is added right after it
     * is enqueued and removes itself in every callback branch.
     */
    private HashSet<Call> requests = new HashSet<>();

    /**
     * Stays null until setBaseUrl runs; getBaseUrl turns null into an empty string for the
     * Retrofit builders.
     */
    private String baseUrl = null;
    /**
     * Passed as a full URL argument to testBasicPrivilege on each probe; it is not used as a
     * Retrofit base.
     */
    @Nullable private String privilegeCheckUrl = null;

    /**
     * Cancelled calls then take the isCanceled branch of their callbacks and report onCancel.
     * Registration, reset, resend, email change and the privilege probe are never added to the
     * set, so they keep running.
     */
    public void cancelAllRequests() {
        for (Call call : requests) {
            call.cancel();
        }
        requests.clear();
    }

    /**
     * Sends a one-entry body with "email" as its key and passes the caller's EmailCallback
     * straight to Retrofit. There is no base-link check and the call is not tracked.
     */
    public void changeEmail(@NonNull String email, @NonNull EmailCallback callback) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        getAuthPrivilegeService().changeEmail(body).enqueue(callback);
    }

    /**
     * A null link returns "" with no log. The warning fires only for a link that is set but blank,
     * for example "  ".
     */
    public String getBaseUrl() {
        if (baseUrl == null) {
            return "";
        }
        if (isBaseLinkEmpty()) {
            Timber.d("Warning: Base Link is empty please assign base link before using ViaAuth network!");
        }
        return baseUrl;
    }

    /**
     * Blocking variant: execute() runs the refresh on the calling thread, so it must not be called
     * on the Android main thread. It returns null when encrypting the refresh token throws or the
     * request fails with an IOException. Otherwise it returns the raw Response, which can still be
     * an HTTP error, so callers must check isSuccessful.
     */
    public Response<AuthTokenResponse> getNewToken(String lastPublicKey, String username, @Nullable Location lastLocation) {
        Timber.d("Get new token");
        final Response<AuthTokenResponse> networkResponse;
        String refreshToken;
        final String lastTokenFinal;
        try {
            refreshToken = TokenEncoder.encryptRefreshToken(lastPublicKey, username);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException e1) {
            e1.printStackTrace();
            return null;
        }
        // The bearer header here is encoded from username, and the body carries the encrypted
        // refresh token.
        lastTokenFinal = TokenEncoder.encodeBearer(username);
        HashMap<String, Object> map = new HashMap<>();
        map.put("refresh_token", refreshToken);
        // Latitude and longitude go in as null when no location is known.
        map.put("lat", lastLocation != null ? lastLocation.getLatitude() : null);
        map.put("lon", lastLocation != null ? lastLocation.getLongitude() : null);

        // Like the callback form below this uses the refreshToken endpoint, but it is not added to
        // the request set, so cancelAllRequests cannot stop it.
        Call<AuthTokenResponse> call = getAuthService().refreshToken(lastTokenFinal, map);
        try {
            networkResponse = call.execute();
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
        return networkResponse;
    }

    /**
     * Behaves like getBaseUrl: null gives "" silently, and only a set-but-blank link logs a
     * warning.
     */
    public String getPrivilegeCheckUrl() {
        if (privilegeCheckUrl == null) {
            return "";
        }
        if (isPrivilegeCheckLinkEmpty()) {
            Timber.w("Warning: PrivilegeCheck Link is empty please assign privilegeCheck link before using ViaAuth network!");
        }
        return privilegeCheckUrl;
    }

    /**
     * Because of trim, a link made only of whitespace counts as empty.
     */
    public boolean isBaseLinkEmpty() {
        return (baseUrl == null || baseUrl.trim().isEmpty());
    }

    public boolean isPrivilegeCheckLinkEmpty() {
        return (privilegeCheckUrl == null || privilegeCheckUrl.trim().isEmpty());
    }

    /**
     * Cancels all tracked requests first, so an earlier pending login or refresh ends with
     * onCancel before this one starts. The account id and PIN are encoded into one credential
     * token, and the device map includes the given location, which may be null.
     */
    public void login(String accountId, String pinCode, @NonNull LoginMethod loginMethod, @NonNull ClientDevice clientDevice, @Nullable Location location, @Nullable LoginCallback callback) {
        cancelAllRequests();

        String token = TokenEncoder.encodeCredentials(accountId, pinCode);
        Call<AuthTokenResponse> call;
        // OTP uses the loginOtp endpoint; NORMAL and any other value fall through to the normal
        // login endpoint.
        switch (loginMethod) {
            case NORMAL:
                call = getAuthService().login(token, clientDevice.getMap(location));
                break;
            case OTP:
                call = getAuthService().loginOtp(token, clientDevice.getMap(location));
                break;
            default:
                call = getAuthService().login(token, clientDevice.getMap(location));
        }
        Timber.d("Logging in");
        call.enqueue(new Callback<AuthTokenResponse>() {
            @Override
            public void onFailure(Call<AuthTokenResponse> call, Throwable t) {
                Timber.d("Login failed");
                // isCanceled separates a cancelAllRequests stop from transport errors such as no
                // connectivity; both branches still drop the call from the set.
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    Timber.e(t.getMessage());
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null) {
                        callback.onNetworkFailure();
                    }
                }
                requests.remove(call);
            }

            @Override
            public void onResponse(Call<AuthTokenResponse> call, Response<AuthTokenResponse> response) {
                // Only 2xx counts as success. Any other status has its error body parsed by
                // ErrorUtils.parseError and is passed on together with the status code.
                if (response.isSuccessful()) {
                    AuthTokenResponse authTokenResponse = response.body();
                    if (callback != null) {
                        callback.onComplete(authTokenResponse);
                    }
                } else {
                    ErrorResponse e = ErrorUtils.parseError(response);
                    if (callback != null) {
                        callback.onError(response.code(), e);
                    }
                }
                requests.remove(call);
            }
        });
        // Tracked so that a later login or cancelAllRequests can cancel this login.
        requests.add(call);
    }

    /**
     * A null token reports NO_USER_LOGIN and sends nothing. Otherwise the token is wrapped as a
     * bearer header and the last known location is sent through the client service.
     */
    public void logout(Location lastKnownLocation, String lastToken, @Nullable AuthorizationCallback callback) {
        Timber.d("Log out");
        if (lastToken == null) {
            if (callback != null) {
                callback.onAuthorizationFailed(AuthCallback.AuthFailureReason.NO_USER_LOGIN);
            }
            return;
        }
        final String lastTokenFinal = TokenEncoder.encodeBearer(lastToken);
        HashMap<String, Object> map = new HashMap<>();
        map.put("lat", lastKnownLocation != null ? lastKnownLocation.getLatitude() : null);
        map.put("lon", lastKnownLocation != null ? lastKnownLocation.getLongitude() : null);

        Call<AuthSimpleResponse> call = getAuthClientService().logout(lastTokenFinal, map);
        // AuthCallback adds an onAuthorizationFailed path beside request failure and success; each
        // of the three paths removes the call from the set.
        call.enqueue(new AuthCallback<AuthSimpleResponse>() {
            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (callback != null) {
                    callback.onAuthorizationFailed(reason);
                }
                requests.remove(call);
            }

            @Override
            public void onRequestFailure(Call<AuthSimpleResponse> call, Throwable t) {
                Timber.d("Get new token (Reload) Failed");
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null) {
                        callback.onNetworkFailure();
                    }
                }
                requests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call<AuthSimpleResponse> call, Response<AuthSimpleResponse> response) {
                if (response.isSuccessful()) {
                    AuthSimpleResponse authCallback = response.body();
                    if (callback != null) {
                        callback.onComplete(authCallback);
                    }
                } else {
                    ErrorResponse e = ErrorUtils.parseError(response);
                    if (callback != null) {
                        callback.onError(response.code(), e);
                    }
                }
                requests.remove(call);
            }
        });
        requests.add(call);
    }

    /**
     * Delegates with an empty RegisInfo, so the blank-link check of the four-argument register
     * still applies.
     */
    public void register(String accountId, String pinCode, @NonNull RegisterCallback callback) {
        register(accountId, pinCode, new RegisInfo(), callback);
    }

    /**
     * Unlike register, this skips the blank-link check, is tracked in the request set, and reports
     * errors in the first error shape along with the status code. A null registerInfo is replaced
     * by an empty one.
     */
    public void registerAnonymously(String accountId, String pinCode, RegisInfo registerInfo, @Nullable LoginCallback callback) {
        Timber.d("Registering Anonymously");
        String token = TokenEncoder.encodeCredentials(accountId, pinCode);
        if (registerInfo == null) {
            registerInfo = new RegisInfo();
        }
        Call<AuthSimpleResponse> call = getAuthService().registerAnonymously(token, registerInfo.getMap());
        call.enqueue(new Callback<AuthSimpleResponse>() {
            @Override
            public void onFailure(Call<AuthSimpleResponse> call, Throwable t) {
                Timber.d("Register Anonymously failed");
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null) {
                        callback.onNetworkFailure();
                    }
                }
                requests.remove(call);
            }

            @Override
            public void onResponse(Call<AuthSimpleResponse> call, Response<AuthSimpleResponse> response) {
                if (response.isSuccessful()) {
                    AuthSimpleResponse authCallback = response.body();
                    if (callback != null) {
                        callback.onComplete(authCallback);
                    }
                } else {
                    ErrorResponse e = ErrorUtils.parseError(response);
                    if (callback != null) {
                        callback.onError(response.code(), e);
                    }
                }
                requests.remove(call);
            }
        });
        requests.add(call);
    }

    /**
     * The email goes straight to the endpoint. Non-2xx replies are parsed into ErrorResponseV2 and
     * passed without a separate status code. The call is not tracked, so cancelAllRequests and
     * login do not affect it.
     */
    public void requestResetPassword(@NonNull String email, @Nullable RegisterCallback callback) {
        Timber.d("request reset password with email: %s", email);
        Call<AuthSimpleResponseV2<EmailReferenceCode>> call = getAuthService().requestResetPassword(email);
        call.enqueue(new Callback<AuthSimpleResponseV2<EmailReferenceCode>>() {
            @Override
            public void onFailure(Call<AuthSimpleResponseV2<EmailReferenceCode>> call, Throwable t) {
                Timber.e("Request reset password failed with %s", t.getMessage());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    Timber.e("other larger issue, e.g. no network connection?");
                    if (callback != null) {
                        callback.onNetworkFailure();
                    }
                }
            }

            @Override
            public void onResponse(Call<AuthSimpleResponseV2<EmailReferenceCode>> call, Response<AuthSimpleResponseV2<EmailReferenceCode>> response) {
                if (response.isSuccessful()) {
                    AuthSimpleResponseV2 authSimpleResponseV2 = response.body();
                    if (callback != null) {
                        callback.onComplete(authSimpleResponseV2);
                    }
                } else {
                    ErrorResponseV2 errorResponse = ErrorUtils.parseErrorV2(response);
                    if (callback != null) {
                        callback.onError(errorResponse);
                    }
                }
            }
        });
    }

    /**
     * Follows the same pattern as requestResetPassword: it is not tracked, and errors are parsed
     * with parseErrorV2 and passed without a status code.
     */
    public void resendVerification(@NonNull String email, @Nullable RegisterCallback callback) {
        Timber.d("resend verification with email: %s", email);
        Call<AuthSimpleResponseV2<EmailReferenceCode>> call = getAuthService().resendVerification(email);
        call.enqueue(new Callback<AuthSimpleResponseV2<EmailReferenceCode>>() {
            @Override
            public void onFailure(Call<AuthSimpleResponseV2<EmailReferenceCode>> call, Throwable t) {
                Timber.e("Resend verification email failed with %s", t.getMessage());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    Timber.e("other larger issue, e.g. no network connection?");
                    if (callback != null) {
                        callback.onNetworkFailure();
                    }
                }
            }

            @Override
            public void onResponse(Call<AuthSimpleResponseV2<EmailReferenceCode>> call, Response<AuthSimpleResponseV2<EmailReferenceCode>> response) {
                if (response.isSuccessful()) {
                    AuthSimpleResponseV2 authSimpleResponseV2 = response.body();
                    if (callback != null) {
                        callback.onComplete(authSimpleResponseV2);
                    }
                } else {
                    ErrorResponseV2 errorResponse = ErrorUtils.parseErrorV2(response);
                    if (callback != null) {
                        callback.onError(errorResponse);
                    }
                }
            }
        });
    }

    /**
     * Services are rebuilt only when a link was set before; on the first assignment they stay lazy
     * and are built on first use with the new link. The privilege service is rebuilt here too,
     * since it is also built from the base link.
     */
    public void setBaseUrl(String baseUrl) {
        // The old value is captured before it is overwritten, because the rebuild decision depends
        // on whether a link existed before.
        String old = this.baseUrl;
        this.baseUrl = baseUrl;
        if (old != null) {
            getAuthService(true);
            getAuthClientService(true);
            getAuthPrivilegeService(true);
        }
    }

    /**
     * Only the privilege service is rebuilt here, and it is still built on the base link; the new
     * privilege link takes effect on the next probe because it is read per call.
     */
    public void setPrivilegeCheckUrl(@Nullable String privilegeCheckUrl) {
        String old = this.privilegeCheckUrl;
        this.privilegeCheckUrl = privilegeCheckUrl;
        if (old != null) {
            getAuthPrivilegeService(true);
        }
    }

    /**
     * A blank privilege link counts as a pass, and onComplete fires without any request. Otherwise
     * any 2xx reply is a pass, any other status or transport error calls onFailure, and a
     * cancellation calls onCancel. The probe is not tracked.
     */
    public void testLeastPrivilege(@NonNull PrivilegeCallback callback) {
        if (isPrivilegeCheckLinkEmpty()) {
            Timber.w("Warning: Privilege Check Link is empty please assign base link before using ViaAuth network");
            callback.onComplete();
            return;
        }
        Call<String> call = getAuthPrivilegeService().testBasicPrivilege(getPrivilegeCheckUrl());
        call.enqueue(new AuthCallback<String>() {
            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (callback != null) {
                    callback.onAuthorizationFailed(reason);
                }
            }

            @Override
            public void onRequestFailure(Call<String> call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    Timber.w("other larger issue, i.e. no network connection?");
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onRequestSuccess(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

            }
        });
    }

    /**
     * Returns the cached instance, building it only when none exists yet.
     */
    @NonNull
    private NetworkInterface.AuthService getAuthClientService() {
        return getAuthClientService(false);
    }

    @NonNull
    private NetworkInterface.AuthPrivilegeService getAuthPrivilegeService() {
        return getAuthPrivilegeService(false);
    }

    @NonNull
    private NetworkInterface.AuthService getAuthService() {
        return getAuthService(false);
    }

    /**
     * Builds a new service when none is cached or renew is true. The scalars converter is
     * registered before Gson, so String bodies are read as plain text and all other types fall
     * through to Gson.
     */
    @NonNull
    private NetworkInterface.AuthService getAuthClientService(boolean renew) {
        if (authClientService == null || renew) {
            final OkHttpClient httpClient = InternalNetwork.buildClient(true);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            authClientService = retrofit.create(NetworkInterface.AuthService.class);

        }
        return authClientService;
    }

    @NonNull
    private NetworkInterface.AuthPrivilegeService getAuthPrivilegeService(boolean renew) {
        // Built on the base link from getBaseUrl rather than the privilege link.
        if (authPrivilegeService == null || renew) {
            final OkHttpClient httpClient = InternalNetwork.buildClient(true);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            authPrivilegeService = retrofit.create(NetworkInterface.AuthPrivilegeService.class);

        }
        return authPrivilegeService;
    }

    @NonNull
    private NetworkInterface.AuthService getAuthService(boolean renew) {
        // The only service built on getClient, so it alone picks up the logging flag and the
        // one-minute timeouts.
        if (authService == null || renew) {
            final OkHttpClient httpClient = getClient();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            authService = retrofit.create(NetworkInterface.AuthService.class);

        }
        return authService;
    }

    /**
     * With a blank base link no request is made and the callback gets onNetworkFailure at once.
     */
    public void register(String accountId, String pinCode, @NonNull RegisInfo registerInfo, @NonNull RegisterCallback callback) {
        if (isBaseLinkEmpty()) {
            callback.onNetworkFailure();
            return;
        }
        Timber.d("Registering");
        String token = TokenEncoder.encodeCredentials(accountId, pinCode);
        if (registerInfo == null) {
            registerInfo = new RegisInfo();
        }
        Call<AuthSimpleResponseV2<EmailReferenceCode>> call = getAuthService().register(token, registerInfo.getMap());
        call.enqueue(new Callback<AuthSimpleResponseV2<EmailReferenceCode>>() {
            @Override
            public void onFailure(Call<AuthSimpleResponseV2<EmailReferenceCode>> call, Throwable t) {
                Timber.d("Register array failed");
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null) {
                        callback.onNetworkFailure();
                    }
                }
            }

            @Override
            public void onResponse(Call<AuthSimpleResponseV2<EmailReferenceCode>> call, Response<AuthSimpleResponseV2<EmailReferenceCode>> response) {
                if (response.isSuccessful()) {
                    AuthSimpleResponseV2 authCallback = response.body();
                    if (callback != null) {
                        callback.onComplete(authCallback);
                    }
                } else {
                    ErrorResponseV2 e = ErrorUtils.parseErrorV2(response);
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Encrypts token with publicKey through TokenEncoder. If that throws, onEncryptionFailure is
     * reported and nothing is sent. The bearer header is encoded from publicKey. The call is
     * tracked, so login or cancelAllRequests can cancel it.
     */
    public void getNewToken(String token, String publicKey, @Nullable final Location lastLocation, @Nullable final RefreshTokenCallback callback) {
        Timber.d("Get new token (Reload)");
        final String lastTokenEncoded;
        String lastTokenFinal;
        try {
            lastTokenFinal = TokenEncoder.encryptRefreshToken(token, publicKey);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException e) {
            if (callback != null) {
                callback.onEncryptionFailure();
            }
            e.printStackTrace();
            return;
        }
        lastTokenEncoded = TokenEncoder.encodeBearer(publicKey);
        HashMap<String, Object> map = new HashMap<>();
        map.put("refresh_token", lastTokenFinal);
        map.put("lat", lastLocation != null ? lastLocation.getLatitude() : null);
        map.put("lon", lastLocation != null ? lastLocation.getLongitude() : null);
        Call<AuthTokenResponse> call = getAuthService().refreshToken(lastTokenEncoded, map);
        // Logs the built OkHttp request, including method and URL, at debug level before it is
        // sent.
        Timber.d("%s", call.request().toString());
        call.enqueue(new Callback<AuthTokenResponse>() {
            @Override
            public void onFailure(Call<AuthTokenResponse> call, Throwable t) {
                Timber.d("Refreshing token failed");
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null) {
                        callback.onNetworkFailure();
                    }
                }
                requests.remove(call);
            }

            @Override
            public void onResponse(Call<AuthTokenResponse> call, Response<AuthTokenResponse> response) {
                if (response.isSuccessful()) {
                    AuthTokenResponse authCallback = response.body();
                    if (callback != null) {
                        callback.onComplete(authCallback);
                    }
                } else {
                    // Logs the HTTP reason phrase before the error body is parsed.
                    if (response.message() != null) {
                        Timber.d(response.message());
                    }
                    ErrorResponse e = ErrorUtils.parseError(response);
                    if (callback != null) {
                        callback.onError(response.code(), e);
                    }
                }
                requests.remove(call);
            }
        });
        requests.add(call);
    }

    /**
     * Creates a fresh client on every call, so a renewed authService never shares its connection
     * setup with the previous one.
     */
    private OkHttpClient getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (shouldLogSensitive) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Timber.i("%s", message);
                }
            });
            builder.addInterceptor(loggingInterceptor);
        }
        // Connect, read and write each time out after one minute; a read that stalls for 60
        // seconds ends in onFailure and then onNetworkFailure.
        builder.connectTimeout(1L, TimeUnit.MINUTES);
        builder.readTimeout(1L, TimeUnit.MINUTES);
        builder.writeTimeout(1L, TimeUnit.MINUTES);
        return builder.build();
    }
}
