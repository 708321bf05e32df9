/*
 * Retry step scheduled when the post-registration login hits a network failure: onComplete
 * restarts startAuthenticate three outer links up with the original AuthCallback.
 */
package io.belbevia.viaauth;

class RetryOnSuccessCallback implements ButtonTypes.ButtonSizeName {
    final LoginAfterRegisterCallback outer;

    RetryOnSuccessCallback(LoginAfterRegisterCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        this.outer.outer.outer.outer.startAuthenticate(this.outer.outer.outer.callback);
    }
}
