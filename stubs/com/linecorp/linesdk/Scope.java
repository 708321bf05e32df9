// Stand-in for the LINE SDK (com.linecorp.linesdk), which no registry here serves. There is no LINE
// app or account here: a sign-in always ends cancelled and no access token is held.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope("profile");
    public static final Scope OPENCHAT_MESSAGES_READ = new Scope("openchat.messages.read");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
