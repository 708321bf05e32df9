/*
 * Retry step after the post-registration login returned an error: onComplete reaches the
 * ViaAuthObj and AuthCallback three links up and restarts startAuthenticate.
 */
package io.belbevia.viaauth;

class RetryOnErrorCallback implements ButtonTypes.ButtonSizeName {
    final LoginAfterRegisterCallback outer;

    RetryOnErrorCallback(LoginAfterRegisterCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        this.outer.outer.outer.outer.startAuthenticate(this.outer.outer.outer.callback);
    }
}
