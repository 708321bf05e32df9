// Stand-in for the LINE SDK (com.linecorp.linesdk), which no registry here serves. There is no LINE
// app or account here: a sign-in always ends cancelled and no access token is held.
package com.linecorp.linesdk;

public class LineApiResponse<R> {
    private final LineApiResponseCode responseCode;
    private final R responseData;
    private final LineApiError errorData;

    private LineApiResponse(LineApiResponseCode responseCode, R responseData, LineApiError errorData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
        this.errorData = errorData;
    }

    public static <R> LineApiResponse<R> createAsError(LineApiResponseCode responseCode, LineApiError errorData) {
        return new LineApiResponse<>(responseCode, null, errorData);
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public R getResponseData() {
        if (responseData == null) {
            throw new IllegalStateException("No response data: " + errorData);
        }
        return responseData;
    }

    public LineApiError getErrorData() {
        return errorData;
    }
}
