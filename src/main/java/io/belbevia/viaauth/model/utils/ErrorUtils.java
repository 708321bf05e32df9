/*
 * Turns the error body of a failed Retrofit response into an ErrorResponse, or an ErrorResponseV2,
 * by parsing it with Gson. Both methods return a non-null result. Its status falls back to the
 * HTTP code whenever the body cannot be read or parsed, or the parsed body gives no positive
 * status.
 */
package io.belbevia.viaauth.model.utils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import io.belbevia.viaauth.model.network.APIError;
import io.belbevia.viaauth.model.network.ErrorResponse;
import io.belbevia.viaauth.model.network.ErrorResponseV2;

import retrofit2.Response;

public class ErrorUtils {

    @NonNull
    public static ErrorResponse parseError(Response<?> response) {
        ErrorResponse parsed = null;
        ErrorResponse error = new ErrorResponse();
        // A null errorBody() throws inside the try, so it ends up in the same fallback as
        // malformed JSON.
        try {
            parsed = new Gson().fromJson(response.errorBody().charStream(), ErrorResponse.class);
        } catch (Exception ignore) {
            APIError apiError = new APIError();
            apiError.setStatus(response.code());
            error.setApiError(apiError);
            return error;
        }
        // Gson yields null for an empty body; in that case the blank object made above is kept.
        if (parsed != null) {
            error = parsed;
        }
        // The body may parse but lack the nested error object, so one is created to hold the HTTP
        // status.
        if (error.getApiError() == null) {
            APIError apiError = new APIError();
            apiError.setStatus(response.code());
            error.setApiError(apiError);
        }
        // A status that is 0 or negative, e.g. when the JSON omits it, is replaced by the HTTP
        // code, such as 404.
        if (error.getApiError().getStatus() <= 0) error.getApiError().setStatus(response.code());
        return error;
    }

    /**
     * Same steps as parseError, except the status sits on the top-level object rather than in a
     * nested APIError.
     */
    @NonNull
    public static ErrorResponseV2 parseErrorV2(Response<?> response) {
        ErrorResponseV2 parsed = null;
        ErrorResponseV2 error = new ErrorResponseV2();
        try {
            parsed = new Gson().fromJson(response.errorBody().charStream(), ErrorResponseV2.class);
        } catch (Exception ignore) {
            error.setStatus(response.code());
            return error;
        }
        if (parsed != null) {
            error = parsed;
        }
        if (error.getStatus() <= 0) error.setStatus(response.code());
        return error;
    }
}
