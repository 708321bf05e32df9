package io.belbevia.viaauth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.belbevia.viaauth.model.network.ErrorResponseV2;
import io.belbevia.viaauth.model.utils.ErrorUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Session callback (see AuthCallback) that hands over the parsed V2 error body with an unsuccessful
 * answer (null with a successful one).
 */
public abstract class EmailCallback<T> extends AuthCallback<T> {

    public abstract void onResponse(Call<T> call, Response<T> response, @Nullable ErrorResponseV2 errorResponse);

    @Override
    public void onRequestSuccess(@NonNull Call<T> call, @NonNull Response<T> response) {
        onResponse(call, response, response.isSuccessful() ? null : ErrorUtils.parseErrorV2(response));
    }
}
