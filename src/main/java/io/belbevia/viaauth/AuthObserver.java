package io.belbevia.viaauth;

/**
 * Told when the auth client's session state changes.
 */
public interface AuthObserver {
    void onStateChanged(boolean success);
}
