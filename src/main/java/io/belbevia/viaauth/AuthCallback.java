package io.belbevia.viaauth;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for calls made with the session's token: an HTTP 401 means the server no
 * longer accepts the session and is reported through onAuthorizationFailed; every other answer
 * goes to onRequestSuccess, and a call that got no answer to onRequestFailure.
 */
public abstract class AuthCallback<T> implements Callback<T> {

    public enum AuthFailureReason {
        NO_USER_LOGIN,
        USER_LOGOUT,
        UNAUTHORIZED
    }

    public abstract void onAuthorizationFailed(AuthFailureReason reason);

    public abstract void onRequestFailure(Call<T> call, Throwable t);

    public abstract void onRequestSuccess(Call<T> call, Response<T> response);

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        if (response.code() == 401) {
            onAuthorizationFailed(AuthFailureReason.USER_LOGOUT);
        } else {
            onRequestSuccess(call, response);
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        onRequestFailure(call, t);
    }
}
