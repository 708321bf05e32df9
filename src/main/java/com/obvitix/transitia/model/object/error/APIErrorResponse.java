package com.obvitix.transitia.model.object.error;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/** The body of a failed transit API reply: {"error": {...}}. */
public class APIErrorResponse {
    @SerializedName("error")
    @Nullable
    private APIError apiError;

    @Nullable
    public APIError getApiError() {
        return apiError;
    }

    public void setApiError(@Nullable APIError apiError) {
        this.apiError = apiError;
    }
}
