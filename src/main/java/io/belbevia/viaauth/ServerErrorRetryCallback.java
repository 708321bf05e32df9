/*
 * Retry step after the first anonymous login got a 5xx reply: onComplete restarts
 * startAuthenticate with the same AuthCallback.
 */
package io.belbevia.viaauth;

class ServerErrorRetryCallback implements ButtonTypes.ButtonSizeName {
    final StartAuthCallback outer;

    ServerErrorRetryCallback(StartAuthCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        this.outer.outer.startAuthenticate(outer.callback);
    }
}
