// Stand-in for the LINE SDK (com.linecorp.linesdk), which no registry here serves. There is no LINE
// app or account here: a sign-in always ends cancelled and no access token is held.
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
