package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the auth API: the "error" object of {"stat", "info", "error": {...}}.
 */
@Keep
public class ErrorResponse {
    @SerializedName("error")
    private APIError apiError;

    public APIError getApiError() {
        return apiError;
    }

    public void setApiError(APIError apiError) {
        this.apiError = apiError;
    }
}
