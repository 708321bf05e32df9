package io.belbevia.viaauth;

/**
 * What the auth client keeps about the session between runs: the account's username and
 * password (kept only while the session is enabled), the access token with its expiry (seconds
 * since the epoch), the refresh token, and whether the login was to be remembered. A login that
 * was not to be remembered is dropped when the next run opens the storage. The subclasses say
 * where the values are written.
 */
abstract class MarkerItem {

    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRE_AT = "expire_at";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_SESSION = "session";
    private static final String KEY_PERSISTED = "persisted";

    static final String[] KEYS = {KEY_USERNAME, KEY_PASSWORD, KEY_TOKEN, KEY_EXPIRE_AT, KEY_REFRESH_TOKEN, KEY_SESSION,
            KEY_PERSISTED};

    /** Set while startAuthenticate runs the client's own login. */
    private boolean locked;

    abstract String read(String key);

    abstract void write(String key, String value);

    /** Drops a login of an earlier run that was not to be remembered, and hands the token to the HTTP clients. */
    void open() {
        if ("false".equals(read(KEY_PERSISTED))) {
            clearToken();
            clearRefreshToken();
            clearPassword();
            write(KEY_PERSISTED, null);
        }
        InternalNetwork.setSessionToken(getToken());
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setPersisted(boolean persisted) {
        write(KEY_PERSISTED, String.valueOf(persisted));
    }

    Boolean getRememberMe() {
        String persisted = read(KEY_PERSISTED);
        return persisted == null ? null : Boolean.valueOf(persisted);
    }

    String getUsername() {
        return read(KEY_USERNAME);
    }

    void setUsername(String username) {
        write(KEY_USERNAME, username);
    }

    String getPassword() {
        return read(KEY_PASSWORD);
    }

    void setPassword(String password) {
        write(KEY_PASSWORD, password);
    }

    void clearPassword() {
        write(KEY_PASSWORD, null);
    }

    String getToken() {
        return read(KEY_TOKEN);
    }

    void setToken(String token) {
        write(KEY_TOKEN, token);
        InternalNetwork.setSessionToken(token);
    }

    void setExpireAt(int expireAt) {
        write(KEY_EXPIRE_AT, String.valueOf(expireAt));
    }

    void clearToken() {
        write(KEY_TOKEN, null);
        write(KEY_EXPIRE_AT, null);
        InternalNetwork.setSessionToken(null);
    }

    /** A token that has not expired yet. */
    boolean hasValidToken() {
        String expireAt = read(KEY_EXPIRE_AT);
        return getToken() != null && expireAt != null
                && Long.parseLong(expireAt) > System.currentTimeMillis() / 1000L;
    }

    /** The refresh token. */
    String getStoredToken() {
        return read(KEY_REFRESH_TOKEN);
    }

    void setRefreshToken(String refreshToken) {
        write(KEY_REFRESH_TOKEN, refreshToken);
    }

    void clearRefreshToken() {
        write(KEY_REFRESH_TOKEN, null);
    }

    /** While the session is enabled a login keeps the password, so the client can log in again by itself. */
    boolean hasSession() {
        return Boolean.parseBoolean(read(KEY_SESSION));
    }

    void setSessionEnabled(boolean enabled) {
        write(KEY_SESSION, String.valueOf(enabled));
    }

    void clearSession() {
        write(KEY_SESSION, null);
    }
}
