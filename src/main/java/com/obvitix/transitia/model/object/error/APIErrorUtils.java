/*
 * Turns a failed Retrofit response into an APIErrorResponse by parsing its error body with Gson.
 * The result always carries an APIError whose status is the response's HTTP code, even when the
 * body is absent, unparseable or parses to nothing.
 */
package com.obvitix.transitia.model.object.error;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import retrofit2.Response;

public class APIErrorUtils {

    @NonNull
    public static APIErrorResponse parseError(Response<?> response) {
        APIErrorResponse error = new APIErrorResponse();
        try {
            error = new Gson().fromJson(response.errorBody().charStream(), APIErrorResponse.class);
        } catch (Exception e) {
            APIErrorResponse err = new APIErrorResponse();
            APIError apiError = new APIError();
            apiError.setStatus(response.code());
            err.setApiError(apiError);
            return err;
        }

        if (error == null) {
            error = new APIErrorResponse();
        }

        if (error.getApiError() == null) {
            APIError apiError = new APIError();
            apiError.setStatus(response.code());
            error.setApiError(apiError);
        }

        // Overwrites any status parsed from the body, so the HTTP code always wins.
        error.getApiError().setStatus(response.code());
        return error;
    }

}
