/*
 * Retry step after anonymous registration hit a network failure: onComplete restarts the whole
 * startAuthenticate flow with the original AuthCallback.
 */
package io.belbevia.viaauth;

class RegisterRetryCallback implements ButtonTypes.ButtonSizeName {
    final AnonymousRegisterCallback outer;

    RegisterRetryCallback(AnonymousRegisterCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        outer.outer.outer.startAuthenticate(outer.outer.callback);
    }
}
