// Stand-in for the LINE SDK (com.linecorp.linesdk), which no registry here serves. There is no LINE
// app or account here: a sign-in always ends cancelled and no access token is held.
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
