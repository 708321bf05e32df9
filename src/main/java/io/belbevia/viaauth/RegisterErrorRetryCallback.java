/*
 * Retry step after anonymous registration returned an error: onComplete restarts startAuthenticate
 * with the caller's AuthCallback, held two outer links up.
 */
package io.belbevia.viaauth;

class RegisterErrorRetryCallback implements ButtonTypes.ButtonSizeName {
    final AnonymousRegisterCallback outer;

    RegisterErrorRetryCallback(AnonymousRegisterCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        outer.outer.outer.startAuthenticate(outer.outer.callback);
    }
}
