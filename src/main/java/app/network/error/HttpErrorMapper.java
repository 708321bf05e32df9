/*
 * Turns an HTTP status code, or a missing Retrofit response, into a NetworkErrorStatus by
 * switching on the code's hundreds digit.
 */
package app.network.error;

import retrofit2.Response;

public abstract class HttpErrorMapper {

    /**
     * Maps an HTTP status code to a generic NetworkErrorStatus.
     */
    public static NetworkErrorStatus fromHttpStatus(int code) {
        // Integer division picks the class. For example, 404 / 100 is 4, which gives
        // NOT_FOUND_ERROR, while 301 gives 3 and -1 gives 0, and both fall to UNKNOWN.
        return switch (code / 100) {
            case 2 -> NetworkErrorStatus.NO_ERROR; // 2xx
            case 4 -> {
                // 4xx Client Errors
                if (code == 403) yield NetworkErrorStatus.AUTH_ERROR;
                if (code == 404) yield NetworkErrorStatus.NOT_FOUND_ERROR;
                if (code == 408) yield NetworkErrorStatus.TIMEOUT_ERROR;
                yield NetworkErrorStatus.CLIENT_ERROR;
            }
            case 5 -> // 5xx Server Errors
                    NetworkErrorStatus.SERVER_ERROR;
            default -> NetworkErrorStatus.UNKNOWN;
        };
    }

    public static NetworkErrorStatus fromResponse(Response<?> response) {
        // A null response is treated as a connection failure, not as an HTTP error.
        if (response == null) return NetworkErrorStatus.INTERNET_ERROR;
        return fromHttpStatus(response.code());
    }
}
