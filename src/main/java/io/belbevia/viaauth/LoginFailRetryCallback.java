/*
 * Retry step after a network failure of the first anonymous login: onComplete restarts
 * startAuthenticate with the caller's original AuthCallback.
 */
package io.belbevia.viaauth;

class LoginFailRetryCallback implements ButtonTypes.ButtonSizeName {
    final StartAuthCallback outer;

    LoginFailRetryCallback(StartAuthCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        this.outer.outer.startAuthenticate(this.outer.callback);
    }
}
